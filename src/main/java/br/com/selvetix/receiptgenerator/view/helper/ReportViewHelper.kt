/*
 * Turns a report receipt into an ordered list of printable views. A consolidated or empty header
 * view comes first, then one detailed view per brand entry of each detailed-report section, then a
 * footer. Each view is inflated via PrintViewHelper.inflateViewBaseOnMeasureSpec and filled by
 * PrintConsolidatedReportView or PrintDetailedReportView.
 */
package br.com.selvetix.receiptgenerator.view.helper

import android.content.Context
import android.view.View

import br.com.selvetix.receiptgenerator.R
import br.com.selvetix.receiptgenerator.model.PrintTypeReceipt
import br.com.selvetix.receiptgenerator.model.report.DetailedReportByBrand
import br.com.selvetix.receiptgenerator.model.report.Report
import br.com.selvetix.receiptgenerator.view.contract.PrintViewContract
import br.com.selvetix.receiptgenerator.view.report.PrintConsolidatedReportView
import br.com.selvetix.receiptgenerator.view.report.PrintDetailedReportView

internal class ReportViewHelper : PrintViewContract {

    override fun createView(context: Context, printTypeReceipt: PrintTypeReceipt): List<View> {

        // An unchecked cast: any other receipt type throws ClassCastException, so only
        // ReportPrintReceipt may be passed here.
        val report = (printTypeReceipt as PrintTypeReceipt.ReportPrintReceipt).report
        // The list order is the print order: header, all brand views, footer.
        return mutableListOf<View>().apply {
            add(generateConsolidatedView(context, report))
            addAll(generateViewsToReportDetailed(context, report))

            add(PrintViewHelper.inflateViewBaseOnMeasureSpec(context, R.layout.receipt_manager_report_footer))
        }
    }

    private fun generateViewsToReportDetailed(context: Context, report: Report): List<View> {
        return ArrayList<View>().apply {

            // Sections are flattened into one list. An empty detailedReport yields only the header
            // and the footer.
            report.detailedReport.forEach {

                addAll(
                    generateViewsToReportDetailedByBrand(
                        it.detailedReportByBrand,
                        it.title, context
                    )
                )

            }
        }
    }

    private fun generateConsolidatedView(context: Context, report: Report): View {

        // The layout depends on whether consolidatedReport is null. setFields below still receives
        // the possibly null value.
        val view = PrintViewHelper.inflateViewBaseOnMeasureSpec(
            context = context,
            layout = if (report.consolidatedReport == null)
                R.layout.receipt_manager_report_empty
            else
                R.layout.receipt_manager_report_consolidated
        )

        PrintConsolidatedReportView.setFields(
            view,
            report.type,
            report.consolidatedReport,
            report.period,
            report.company,
            report.address,
            report.device,
            report.logo,
        )

        return view
    }

    private fun generateViewsToReportDetailedByBrand(
        detailedReportsByBrand: List<DetailedReportByBrand>,
        title: String,
        context: Context
    ):
            List<View> {

        return ArrayList<View>().apply {
            // isFirst is true only for index 0 within each section. For example, sections with 2
            // and 3 brands give the flags true, false, true, false, false.
            detailedReportsByBrand.forEachIndexed { index, detailedReportByBrand ->
                val view = PrintViewHelper.inflateViewBaseOnMeasureSpec(
                    context,
                    R.layout.receipt_manager_report_detailed
                )
                // Every view in a section gets the same section title.
                PrintDetailedReportView.setFields(
                    view, title,
                    detailedReportByBrand,
                    isFirst = index == 0
                )
                add(view)
            }
        }
    }
}
