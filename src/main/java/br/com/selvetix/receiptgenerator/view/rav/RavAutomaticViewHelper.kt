/*
 * Builds the printable view for an automatic receipt. createView inflates the layout through
 * PrintViewHelper, takes the AutomaticReceipt out of the RavAutomaticReceipt variant and passes it
 * to setFields. setFields formats the date and tax document, then writes merchant, code, dates and
 * rate into text views. The header values go into child views of the rmraHeaderRav view, and the
 * date and rate go into views of the main layout.
 */
package br.com.selvetix.receiptgenerator.view.rav

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import br.com.selvetix.receiptgenerator.R
import br.com.selvetix.receiptgenerator.helper.DateHelper
import br.com.selvetix.receiptgenerator.model.PrintTypeReceipt
import br.com.selvetix.receiptgenerator.model.rav.AutomaticReceipt
import br.com.selvetix.receiptgenerator.view.contract.PrintViewContract
import br.com.selvetix.receiptgenerator.view.helper.PrintViewHelper

class RavAutomaticViewHelper : PrintViewContract {

    override fun createView(context: Context, printTypeReceipt: PrintTypeReceipt): List<View> {

        val parent = PrintViewHelper.inflateViewBaseOnMeasureSpec(context, R.layout.receipt_manager_rav_automatic)

        // The cast throws ClassCastException for any other PrintTypeReceipt variant, so only
        // RavAutomaticReceipt values may be routed to this helper.
        val automaticReceipt =
            (printTypeReceipt as PrintTypeReceipt.RavAutomaticReceipt).automaticReceipt

        setFields(parent, automaticReceipt)

        // The receipt fits in one inflated view, so the List return type always holds exactly one
        // element here.
        return listOf(parent)
    }

    fun setFields(view: View, automaticReceipt: AutomaticReceipt) {

        val context = view.context

        val ratePercent = automaticReceipt.ratePercent
        // The same date is formatted twice: with time ("dd/MM/yyyy • HH:mm") for the header, and
        // date-only ("dd/MM/yyyy") for the body row.
        val dateReceivement = DateHelper.formatDateToString(automaticReceipt.date, "dd/MM/yyyy • HH:mm")
        val dateRequest = DateHelper.formatDateToString(automaticReceipt.date, "dd/MM/yyyy")
        // Combines type and number through one string resource, so their layout comes from the
        // resource, not the code.
        val documentDescription =
            context.getString(
                R.string.receipt_manager_key_value,
                automaticReceipt.taxIdentificationType,
                automaticReceipt.taxIdentificationNumber
            )

        // Each header field is found again under the rmraHeaderRav child, because the header's IDs
        // are looked up inside that view.
        view.findViewById<View>(R.id.rmraHeaderRav)
            .findViewById<AppCompatTextView>(R.id.hrEstablishmentName).apply {
                text = automaticReceipt.merchantName
            }

        view.findViewById<View>(R.id.rmraHeaderRav)
            .findViewById<AppCompatTextView>(R.id.hrTxtStoneCode).apply {
                text = context.getString(R.string.receipt_manager_stone_code, automaticReceipt.stoneCode)
            }

        view.findViewById<View>(R.id.rmraHeaderRav)
            .findViewById<AppCompatTextView>(R.id.hrTxtDate).apply {
                text = dateReceivement
            }

        view.findViewById<View>(R.id.rmraHeaderRav)
            .findViewById<AppCompatTextView>(R.id.hrTxtCnpj).apply {
                text = documentDescription
            }
        view.findViewById<AppCompatTextView>(R.id.rmraTxtDate).text = dateRequest
        // ratePercent is passed unformatted, so the string resource decides how the number is
        // printed.
        view.findViewById<AppCompatTextView>(R.id.rmraTxtTax).text =
            context.getString(R.string.receipt_manager_rav_automatic_rate, ratePercent)
    }
}
