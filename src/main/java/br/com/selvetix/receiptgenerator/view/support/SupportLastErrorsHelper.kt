/*
 * Builds the view list for a support receipt of recent payment errors: a header filled with
 * merchant details, one inflated row per error, and a footer. createView sets the order of these
 * steps. It hands header filling to renderLastErrorsReceiptView and row creation to renderErrors,
 * and every layout is inflated through PrintViewHelper.
 */
package br.com.selvetix.receiptgenerator.view.support

import android.content.Context
import android.view.View
import android.widget.TextView
import br.com.selvetix.receiptgenerator.R
import br.com.selvetix.receiptgenerator.model.PrintTypeReceipt
import br.com.selvetix.receiptgenerator.model.support.SupportLastErrorsReceiptData
import br.com.selvetix.receiptgenerator.view.contract.PrintViewContract
import br.com.selvetix.receiptgenerator.view.helper.PrintViewHelper

class SupportLastErrorsHelper : PrintViewContract {
    override fun createView(context: Context, printTypeReceipt: PrintTypeReceipt): List<View> {
        // Unchecked cast: any other PrintTypeReceipt subtype throws ClassCastException, so only
        // SupportLastErrorsReceipt may be passed here.
        val lastErrorsReceipt =
            (printTypeReceipt as PrintTypeReceipt.SupportLastErrorsReceipt).lastErrorsReceipt
        val receiptLastErrorsHeader =
            PrintViewHelper.inflateViewBaseOnMeasureSpec(context, R.layout.receipt_manager_support_last_errors_header)
        renderLastErrorsReceiptView(receiptLastErrorsHeader, lastErrorsReceipt)
        // The footer is inflated before the rows but ends up last in the returned list.
        val receiptLastErrorsFooter =
            PrintViewHelper.inflateViewBaseOnMeasureSpec(context, R.layout.receipt_manager_support_last_errors_bottom)
        val errorsItems = renderErrors(context, lastErrorsReceipt)

        // The order is header, then errors in list order, then footer. Three errors give five
        // views; an empty lastErrors gives only the header and footer.
        return mutableListOf<View>(receiptLastErrorsHeader)
            .apply { addAll(errorsItems) }
            .also { it.add(receiptLastErrorsFooter) }
    }

    /**
     * Copies address, cnpj, serialNumber and merchantName from the data into the matching
     * TextViews of the inflated header.
     */
    private fun renderLastErrorsReceiptView(
        lastErrorsReceiptView: View,
        lastErrorsReceiptData: SupportLastErrorsReceiptData
    ) {
        lastErrorsReceiptView.findViewById<TextView>(R.id.addressTextView).also {
            it.text = lastErrorsReceiptData.address
        }
        lastErrorsReceiptView.findViewById<TextView>(R.id.cnpjTextView).also {
            it.text = lastErrorsReceiptData.cnpj
        }
        lastErrorsReceiptView.findViewById<TextView>(R.id.serialNumberTextView).also {
            it.text = lastErrorsReceiptData.serialNumber
        }

        lastErrorsReceiptView.findViewById<TextView>(R.id.merchantNameTextView).also {
            it.text = lastErrorsReceiptData.merchantName
        }
    }

    /**
     * Inflates a new item layout for each error and fills in its date-time, payment type, payment
     * id and error message, keeping the order of lastErrors.
     */
    private fun renderErrors(context: Context, lastErrorsReceipt: SupportLastErrorsReceiptData): List<View> {
        return lastErrorsReceipt.lastErrors.map {errorItem ->
            PrintViewHelper.inflateViewBaseOnMeasureSpec(context, R.layout.receipt_manager_support_last_errors_item).also { errorItemView ->
                errorItemView.findViewById<TextView>(R.id.dateTimeTextView).also { textView ->
                    textView.text = errorItem.dateTime
                }

                errorItemView.findViewById<TextView>(R.id.paymentTypeTextView).also { textView ->
                    textView.text = errorItem.paymentType
                }

                errorItemView.findViewById<TextView>(R.id.paymentIdTextView).also { textView ->
                    textView.text = errorItem.paymentId
                }

                errorItemView.findViewById<TextView>(R.id.paymentErrorMessageTextView).also { textView ->
                    textView.text = errorItem.paymentErrorMessage
                }
            }
        }
    }
}
