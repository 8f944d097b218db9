/*
 * One subtitled row of Long totals: approved, cancelled and overall amounts, plus approved and
 * cancelled transaction counts.
 */
package br.com.selvetix.receiptgenerator.model.report

data class DetailedReportByBrand(
    val subTitle: String,
    val totalAmountApproved: Long,
    val totalAmountCancelled: Long,
    val totalAmount: Long,
    val totalNumberApprovedTransactions: Long,
    val totalNumberCancelledTransactions: Long
)
