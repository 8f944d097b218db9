/*
 * Builds the printable view for a spot receipt in the same way as the automatic one. Here, though,
 * every field arrives as a ready-made string in SpotReceipt and is written as it stands. setFields
 * first runs verifyLastStatus, which may make the request-amount and receivement-date rows
 * visible. It then fills the header under rmrsHeaderRav and the body rows.
 */
package br.com.selvetix.receiptgenerator.view.rav

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import br.com.selvetix.receiptgenerator.R
import br.com.selvetix.receiptgenerator.model.PrintTypeReceipt
import br.com.selvetix.receiptgenerator.model.rav.SpotReceipt
import br.com.selvetix.receiptgenerator.view.contract.PrintViewContract
import br.com.selvetix.receiptgenerator.view.helper.PrintViewHelper

class RavSpotViewHelper : PrintViewContract {

    override fun createView(context: Context, printTypeReceipt: PrintTypeReceipt): List<View> {

        val parent = PrintViewHelper.inflateViewBaseOnMeasureSpec(context, R.layout.receipt_manager_rav_spot)

        // Throws ClassCastException unless the receipt is the RavSpotReceipt variant.
        val spotReceipt = (printTypeReceipt as PrintTypeReceipt.RavSpotReceipt).spotReceipt

        setFields(parent, spotReceipt)

        return listOf(parent)
    }

    fun setFields(view: View, spotReceipt: SpotReceipt) {

        // verifyLastStatus only ever sets VISIBLE and never hides, so rows it does not touch keep
        // the visibility the inflated layout gives them.
        verifyLastStatus(view, spotReceipt)

        view.findViewById<View>(R.id.rmrsHeaderRav)
            .findViewById<AppCompatTextView>(R.id.hrEstablishmentName).apply {
                text = spotReceipt.merchantName
            }
        view.findViewById<View>(R.id.rmrsHeaderRav)
            .findViewById<AppCompatTextView>(R.id.hrTxtStoneCode).apply {
                // stoneCode is set raw, with no string resource around it, so any prefix or
                // formatting must already be in the value.
                text = spotReceipt.stoneCode
            }
        view.findViewById<View>(R.id.rmrsHeaderRav)
            .findViewById<AppCompatTextView>(R.id.hrTxtDate).apply {
                text = spotReceipt.dateRequest
            }
        view.findViewById<View>(R.id.rmrsHeaderRav)
            .findViewById<AppCompatTextView>(R.id.hrTxtCnpj).apply {
                text = spotReceipt.taxIdentification
            }

        // The label text is the status value itself, for example "Aprovado", not a fixed resource
        // string.
        view.findViewById<AppCompatTextView>(R.id.rmrsLblLastAmount).apply {
            text = spotReceipt.lastStatus
        }
        view.findViewById<AppCompatTextView>(R.id.rmrsTxtLastAmount).apply {
            text = spotReceipt.lastAmount
        }
        view.findViewById<AppCompatTextView>(R.id.rmrsLblTax).apply {
            text = spotReceipt.rateLabel
        }
        view.findViewById<AppCompatTextView>(R.id.rmrsTxtTax).apply {
            text = spotReceipt.rateAmount
        }
        view.findViewById<AppCompatTextView>(R.id.rmrsMessage).apply {
            text = spotReceipt.messageRequest
        }
    }

    /**
     * Shows the optional approved-only rows and fills their values; the call does nothing for any
     * other status.
     */
    private fun verifyLastStatus(parent: View, spotReceipt: SpotReceipt) {
        // The match is exact and case-sensitive, so "aprovado" or text with extra spaces shows
        // none of these rows.
        if (spotReceipt.lastStatus == "Aprovado") {
            // A null or empty amountRequest leaves both request-amount views untouched, but the
            // receivement-date rows below are still shown for an approved status.
            if (!spotReceipt.amountRequest.isNullOrEmpty()) {
                parent.findViewById<AppCompatTextView>(R.id.rmrsLblRequestAmount).apply {
                    visibility = View.VISIBLE
                }
                parent.findViewById<AppCompatTextView>(R.id.rmrsTxtRequestAmount).apply {
                    visibility = View.VISIBLE
                    text = spotReceipt.amountRequest
                }
            }
            parent.findViewById<AppCompatTextView>(R.id.rmrsLblDateReceivement).apply {
                visibility = View.VISIBLE
            }
            parent.findViewById<AppCompatTextView>(R.id.rmrsTxtDateReceivement).apply {
                visibility = View.VISIBLE
                text = spotReceipt.dateReceivement
            }
        }
    }


}
