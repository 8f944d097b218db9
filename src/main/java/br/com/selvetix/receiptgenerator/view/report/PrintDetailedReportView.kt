/*
 * Fills one per-brand block of a detailed report from a DetailedReportByBrand. Counts go through
 * toInt, and amounts go through parseCentsToReal. The shared title is shown only when isFirst is
 * true, so a run of blocks shows the heading once.
 */
package br.com.selvetix.receiptgenerator.view.report

import android.view.View
import android.widget.TextView

import br.com.selvetix.receiptgenerator.R
import br.com.selvetix.receiptgenerator.helper.parseCentsToReal
import br.com.selvetix.receiptgenerator.model.report.DetailedReportByBrand

object PrintDetailedReportView {

    fun setFields(
        view: View,
        title: String,
        report: DetailedReportByBrand,
        isFirst: Boolean
    ) {
        view.findViewById<TextView>(R.id.titleTextView).apply {
            text = title
            // Non-first blocks get GONE, so the hidden title takes no vertical space.
            visibility = if (isFirst) View.VISIBLE else View.GONE
        }
        view.findViewById<TextView>(R.id.subTitleTextView).apply {
            text = report.subTitle
        }
        view.findViewById<TextView>(R.id.totalApprovedTextView).apply {
            text = report.totalNumberApprovedTransactions.toInt().toString()
        }
        view.findViewById<TextView>(R.id.totalCanceledTextView).apply {
            text = report.totalNumberCancelledTransactions.toInt().toString()
        }
        view.findViewById<TextView>(R.id.valueApprovedTextView).apply {
            text = report.totalAmountApproved.parseCentsToReal()
        }
        view.findViewById<TextView>(R.id.valueCanceledTextView).apply {
            // The cancelled amount is prefixed with a minus sign: if parseCentsToReal returns "X",
            // the view shows "-X".
            text = "-%s".format(report.totalAmountCancelled.parseCentsToReal())
        }
        view.findViewById<TextView>(R.id.totalValueTextView).apply {
            text = report.totalAmount.parseCentsToReal()
        }
    }
}
