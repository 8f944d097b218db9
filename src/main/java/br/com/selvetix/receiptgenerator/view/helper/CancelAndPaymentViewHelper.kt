/*
 * Builds the single printable view for payment and cancellation receipts.
 * getResLayoutByTypeReceipt picks a layout from the receipt subtype, and for payments also from
 * the isEnlarged flag. createView inflates that layout through
 * PrintViewHelper.inflateViewBaseOnMeasureSpec. It then hands the view and the subtype's receipt
 * data to PrintPaymentViewHelper or PrintCancelViewHelper to fill in, and returns the view as a
 * one-element list.
 */
package br.com.selvetix.receiptgenerator.view.helper

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes

import br.com.selvetix.receiptgenerator.R
import br.com.selvetix.receiptgenerator.model.PrintTypeReceipt
import br.com.selvetix.receiptgenerator.view.cancel.PrintCancelViewHelper
import br.com.selvetix.receiptgenerator.view.contract.PrintViewContract
import br.com.selvetix.receiptgenerator.view.payment.PrintPaymentViewHelper

internal class CancelAndPaymentViewHelper : PrintViewContract {

    override fun createView(context: Context, printTypeReceipt: PrintTypeReceipt): List<View> {
        val receiptView = PrintViewHelper.inflateViewBaseOnMeasureSpec(context, getResLayoutByTypeReceipt(printTypeReceipt))

        // The establishment and client variants of each kind share one filler. Only the receipt
        // object passed to it differs.
        if (printTypeReceipt is PrintTypeReceipt.PaymentEstablishmentPrintReceipt) {
            PrintPaymentViewHelper().setFields(receiptView, printTypeReceipt.paymentEstablishmentReceipt)
        } else if (printTypeReceipt is PrintTypeReceipt.PaymentClientPrintReceipt) {
            PrintPaymentViewHelper().setFields(receiptView, printTypeReceipt.paymentClientReceipt)
        } else if (printTypeReceipt is PrintTypeReceipt.CancelEstablishmentPrintReceipt) {
            PrintCancelViewHelper().setFields(receiptView, printTypeReceipt.cancelEstablishmentReceipt)
        } else if (printTypeReceipt is PrintTypeReceipt.CancelClientPrintReceipt) {
            PrintCancelViewHelper().setFields(receiptView, printTypeReceipt.cancelClientReceipt)
        }

        return listOf(receiptView)
    }

    @LayoutRes
    private fun getResLayoutByTypeReceipt(printTypeReceipt: PrintTypeReceipt): Int {
        // Both cancel variants share one layout, whatever their size. Payment variants choose
        // between two layouts, and any other subtype gets 0.
        return when (printTypeReceipt) {
            is PrintTypeReceipt.PaymentEstablishmentPrintReceipt -> getLayoutPayment(printTypeReceipt.paymentEstablishmentReceipt.isEnlarged)
            is PrintTypeReceipt.PaymentClientPrintReceipt -> getLayoutPayment(printTypeReceipt.paymentClientReceipt.isEnlarged)
            is PrintTypeReceipt.CancelEstablishmentPrintReceipt,
            is PrintTypeReceipt.CancelClientPrintReceipt -> R.layout.receipt_manager_cancel_establishment_and_client
            else -> 0
        }
    }

    @LayoutRes
    private fun getLayoutPayment(isEnlarged: Boolean): Int {
        // For example, a payment receipt with isEnlarged true gets the enlarged layout, and false
        // gets the regular one.
        return if (isEnlarged)
            R.layout.receipt_manager_payment_establishment_and_client_enlarged
        else
            R.layout.receipt_manager_payment_establishment_and_client
    }
}
