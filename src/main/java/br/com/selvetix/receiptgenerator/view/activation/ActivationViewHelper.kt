/*
 * Builds the printable activation receipt view. createView inflates the activation layout, then
 * setFields passes the receipt and a fixed date pattern to fillViewData. fillViewData writes the
 * date, the optional logo, the company's identity and address, and the activation device's details
 * into the layout's views. The result is always a one-element list.
 */
package br.com.selvetix.receiptgenerator.view.activation

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import br.com.selvetix.receiptgenerator.R
import br.com.selvetix.receiptgenerator.helper.DateHelper
import br.com.selvetix.receiptgenerator.model.PrintTypeReceipt
import br.com.selvetix.receiptgenerator.model.activation.client.ActivationClientReceipt
import br.com.selvetix.receiptgenerator.view.contract.PrintViewContract
import br.com.selvetix.receiptgenerator.view.helper.PrintViewHelper

class ActivationViewHelper : PrintViewContract {
    override fun createView(context: Context, printTypeReceipt: PrintTypeReceipt): List<View> {
        val view = PrintViewHelper.inflateViewBaseOnMeasureSpec(context, R.layout.receipt_manager_activation)
        // The cast requires a PrintTypeReceipt.ActivationClientPrintReceipt, and any other subtype
        // throws ClassCastException.
        setFields(view, (printTypeReceipt as PrintTypeReceipt.ActivationClientPrintReceipt).activationClientReceipt)
        return listOf(view)
    }

    /**
     * Formats the receipt date with patternDate and fills every activation field. Every lookup
     * goes through the given view, so the view has to come from the activation layout.
     */
    private fun fillViewData(
            view: View,
            activationClientPrintReceipt: ActivationClientReceipt,
            patternDate: String
    ) {
        val formattedDate = DateHelper.formatDateToString(activationClientPrintReceipt.date, patternDate)
        val logo = activationClientPrintReceipt.logo
        // The logo is optional, and when it is null the image view keeps whatever the layout
        // defines.
        logo?.let {
            view.findViewById<ImageView>(R.id.stoneLogoTextView).setImageBitmap(logo)
        }

        // Runs inside the view's context so getString can resolve the activation date label, with
        // the formatted date inserted into it.
        with(view.context) {
            view.findViewById<TextView>(R.id.activationDateTextView).text =
                    getString(R.string.receipt_manager_activation_date, formattedDate)
            with(activationClientPrintReceipt.company) {
                view.findViewById<TextView>(R.id.fantasyNameValueTextView).text = name
                // Brand names are joined with BRANDS_SEPARATOR, so ["A", "B"] prints as "A, B",
                // and an empty list prints an empty string.
                view.findViewById<TextView>(R.id.brandsValueTextView).text = brandNames.joinToString(BRANDS_SEPARATOR)
                with(view.findViewById<TextView>(R.id.labelTaxIdentificationNumberValueTextView)) {
                    // The label switches between the CPF and CNPJ titles according to isCpf, and
                    // the number itself is written unchanged on the next view.
                    setText(if (isCpf) R.string.receipt_manager_cpf_title else R.string.receipt_manager_cnpj_title)
                }
                view.findViewById<TextView>(R.id.taxIdentificationNumberValueTextView).text = taxIdentificationNumber
                // Street and number are joined as "street, number", so street "Rua X" and number
                // "12" give "Rua X, 12".
                view.findViewById<TextView>(R.id.addressValueTextView).text =
                        String.format("%s, %s", address.street, address.number)
                view.findViewById<TextView>(R.id.neighborhoodValueTextView).text = address.neighborhood
                view.findViewById<TextView>(R.id.postalCodeValueTextView).text = address.cep
                view.findViewById<TextView>(R.id.cityValueTextView).text = address.city
                view.findViewById<TextView>(R.id.stateValueTextView).text = address.state
                view.findViewById<TextView>(R.id.stoneCodeValueTextView).text = stoneId
            }
            with(activationClientPrintReceipt.activationDevice) {
                view.findViewById<TextView>(R.id.manufactureValueTextView).text = manufacturerName
                view.findViewById<TextView>(R.id.modelValueTextView).text = deviceModel
                view.findViewById<TextView>(R.id.serialValueTextView).text = serial
                view.findViewById<TextView>(R.id.appVersionValueTextView).text = version
                view.findViewById<TextView>(R.id.mobileCompanyValueTextView).text = phoneProviderName
                view.findViewById<TextView>(R.id.ccidValueTextView).text = ccid
            }
        }
    }

    private fun setFields(view: View, activationClientPrintReceipt: ActivationClientReceipt) {
        // Fixes the date pattern to day/month/year, a bullet, then 24-hour hour and minute.
        fillViewData(view, activationClientPrintReceipt, "dd/MM/yyyy • HH:mm")
    }

    companion object {
        private const val BRANDS_SEPARATOR = ", "
    }
}
