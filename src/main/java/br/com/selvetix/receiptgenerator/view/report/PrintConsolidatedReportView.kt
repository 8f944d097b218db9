/*
 * Fills a consolidated report layout in two stages. The header (company, check time, address, tax
 * id, device, logo, report type and period) is always filled. The totals are filled only when a
 * ConsolidatedReport is given. Amounts are kept in cents and turned into display text through
 * parseCentsToReal. Two private View extensions switch visibility between VISIBLE and GONE.
 */
package br.com.selvetix.receiptgenerator.view.report

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import br.com.selvetix.receiptgenerator.R
import br.com.selvetix.receiptgenerator.helper.DateHelper
import br.com.selvetix.receiptgenerator.helper.parseCentsToReal
import br.com.selvetix.receiptgenerator.model.common.Address
import br.com.selvetix.receiptgenerator.model.common.Company
import br.com.selvetix.receiptgenerator.model.report.ConsolidatedReport
import br.com.selvetix.receiptgenerator.model.report.Period
import br.com.selvetix.receiptgenerator.model.report.ReportTypeEnum
import br.com.calnolio.selvetix.receiptmanager.print.model.common.Device

import java.util.Date

object PrintConsolidatedReportView {

    fun setFields(
        view: View,
        type: ReportTypeEnum,
        consolidatedReport: ConsolidatedReport?,
        period: Period,
        company: Company,
        address: Address?,
        device: Device,
        logo: Bitmap?
    ) {
        view.findViewById<TextView>(R.id.companyNameTextView).apply {
            text = company.name
        }
        // Date() is taken at the moment setFields runs, so the printed check time is the render
        // time, not a time from the report data.
        view.findViewById<TextView>(R.id.checkedTextView).apply {
            text = view.context.getString(
                R.string.receipt_manager_report_checked_in,
                DateHelper.formatDateToString(Date(), "dd/MM/yyyy • HH:mm")
            )
        }
        // Between them, the two address checks either fill addressTextView or set it to GONE, so
        // no address row shows for a null address.
        if (address != null) {
            view.findViewById<TextView>(R.id.addressTextView).apply {
                text = view.context.getString(
                    R.string.receipt_manager_address,
                    address.street, address.number, address.city, address.state
                )
            }
        }
        if (address == null) {
            view.findViewById<TextView>(R.id.addressTextView).setVisible(false)
        }
        // The format resource comes from the company itself, so each kind of tax number uses its
        // own label.
        view.findViewById<TextView>(R.id.companyTaxIdTextView).apply {
            text = view.context.getString(
                company.stringResourceToTaxIdentificationNumber,
                company.taxIdentificationNumber
            )
        }
        view.findViewById<TextView>(R.id.serialAndVersionTextView).apply {
            text = view.context.getString(
                R.string.receipt_manager_serial_with_version,
                device.serial, device.version
            )
        }
        // With a null logo, the image view keeps whatever the layout inflated it with.
        logo?.let {
            view.findViewById<ImageView>(R.id.stoneLogoTextView).setImageBitmap(it)
        }
        view.findViewById<TextView>(R.id.reportTypeTextView).setText(type.title)
        view.findViewById<TextView>(R.id.initialDateTextView).apply {
            text = getDatePeriodFormatted(
                R.string.receipt_manager_report_initial_date,
                period.initial,
                view.context
            )
        }
        view.findViewById<TextView>(R.id.finalDateTextView).apply {
            text = getDatePeriodFormatted(
                R.string.receipt_manager_report_final_date,
                period.final,
                view.context
            )
        }

        // Totals are only filled when a consolidated report is available
        if (consolidatedReport == null) return

        // Each optional payment group is shown only when its total is above zero. For example,
        // totalAmountQrCode 0 gives GONE, and 1 cent gives VISIBLE.
        view.findViewById<Group>(R.id.qrCodeGroup).setVisible(consolidatedReport.totalAmountQrCode > 0L)
        view.findViewById<Group>(R.id.walletGroup).setVisible(consolidatedReport.totalAmountWallet > 0L)
        view.findViewById<TextView>(R.id.totalTransactionsApprovedTextView).apply {
            // Counts pass through toInt before toString, so the text shows the integer form of
            // each count.
            text = consolidatedReport.totalNumberApprovedTransactions.toInt().toString()
        }
        view.findViewById<TextView>(R.id.totalTransactionsCanceledTextView).apply {
            text = consolidatedReport.totalNumberCancelledTransactions.toInt().toString()
        }
        view.findViewById<TextView>(R.id.valueDebitTextView).apply {
            text = consolidatedReport.totalAmountDebit.parseCentsToReal()
        }
        view.findViewById<TextView>(R.id.valueCreditTextView).apply {
            text = consolidatedReport.totalAmountCredit.parseCentsToReal()
        }
        view.findViewById<TextView>(R.id.valueVoucherTextView).apply {
            text = consolidatedReport.totalAmountVoucher.parseCentsToReal()
        }
        view.findViewById<TextView>(R.id.valueWalletTextView).apply {
            text = consolidatedReport.totalAmountWallet.parseCentsToReal()
        }
        view.findViewById<TextView>(R.id.valueQrCodeTextView).apply {
            text = consolidatedReport.totalAmountQrCode.parseCentsToReal()
        }
        view.findViewById<TextView>(R.id.totalValueTextView).apply {
            text = consolidatedReport.totalAmount.parseCentsToReal()
        }
    }

    private fun View.isVisible() = visibility == View.VISIBLE

    /**
     * GONE is used instead of INVISIBLE, so hidden rows take no space.
     */
    private fun View.setVisible(it: Boolean) {
        visibility = if (it) View.VISIBLE else View.GONE
    }

    /**
     * Splits one date into two placeholders, date "dd/MM/yyyy" and time "HH:mm", so the resource
     * decides how they are joined.
     */
    private fun getDatePeriodFormatted(stringRes: Int, date: Date, context: Context) =
        context.getString(
            stringRes,
            DateHelper.formatDateToString(date, "dd/MM/yyyy"),
            DateHelper.formatDateToString(date, "HH:mm")
        )
}
