/*
 * Builds the single printable view for a Pix account receipt. createView inflates the Pix layout
 * through PrintViewHelper, passes the receipt's Pix data to fillViewData, and returns the view as
 * a one-element list.
 */
package br.com.selvetix.receiptgenerator.view

import android.content.Context
import android.view.View
import android.widget.TextView

import br.com.selvetix.receiptgenerator.R
import br.com.selvetix.receiptgenerator.model.PixReceiptData
import br.com.selvetix.receiptgenerator.model.PrintTypeReceipt
import br.com.selvetix.receiptgenerator.view.contract.PrintViewContract
import br.com.selvetix.receiptgenerator.view.helper.PrintViewHelper

class PixHelper : PrintViewContract {
    override fun createView(context: Context, printTypeReceipt: PrintTypeReceipt): List<View> {
        val view = PrintViewHelper.inflateViewBaseOnMeasureSpec(context, R.layout.receipt_manager_register_pix_account)
        // The cast requires a PrintTypeReceipt.PixReceipt, and any other subtype throws
        // ClassCastException.
        fillViewData(view, (printTypeReceipt as PrintTypeReceipt.PixReceipt).pixReceiptDataReceipt)
        return listOf(view)
    }

    /**
     * Copies agency, account, email and CNPJ unchanged into their text views, with no formatting
     * or null handling here.
     */
    private fun fillViewData(view: View, pixReceiptData: PixReceiptData) {
        val agencyTextView = view.findViewById<TextView>(R.id.agencyTextView)
        agencyTextView.text = pixReceiptData.agency

        val accountTextView = view.findViewById<TextView>(R.id.accountTextView)
        accountTextView.text = pixReceiptData.account

        val emailTextView = view.findViewById<TextView>(R.id.emailTextView)
        emailTextView.text = pixReceiptData.email

        val cnpjTextView = view.findViewById<TextView>(R.id.cnpjTextView)
        cnpjTextView.text = pixReceiptData.cnpj
    }

}
