/*
 * Groups the per-brand breakdowns under one titled section of a detailed report.
 */
package br.com.selvetix.receiptgenerator.model.report

data class DetailedReport(
    val title: String,
    val detailedReportByBrand: List<DetailedReportByBrand>
)
