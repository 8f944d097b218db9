/*
 * Fills the fields shared by cancel and payment receipt views. The first overload sets the address
 * line and the card balance, hiding them when the data is absent. The second writes the company,
 * device, transaction, date and amount texts. Both look up children by id on the given view and
 * format text through its context's string resources. Lookups without a safe call need that id in
 * the layout; those with one may be missing.
 */
package br.com.selvetix.receiptgenerator.view.helper

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes

import br.com.selvetix.receiptgenerator.R
import br.com.selvetix.receiptgenerator.helper.DateHelper
import br.com.selvetix.receiptgenerator.helper.parseCentsToCurrency
import br.com.selvetix.receiptgenerator.model.common.Address
import br.com.selvetix.receiptgenerator.model.common.Card
import br.com.selvetix.receiptgenerator.model.common.ClientCard
import br.com.selvetix.receiptgenerator.model.common.Company
import br.com.selvetix.receiptgenerator.model.common.Transaction
import br.com.calnolio.selvetix.receiptmanager.print.model.common.Device

import java.util.Date

internal object PrintCancelAndPaymentViewHelper {
    @Suppress("DEPRECATION")
    fun setFields(
        view: View,
        address: Address?,
        card: ClientCard?
    ) {
        val context = view.context

        // City and state go into the payment address format string.
        address?.let {
            view.findViewById<TextView>(R.id.addressTextView).text =
                context.getString(R.string.receipt_manager_payment_address, it.city, it.state)
        }

        // A non-null balance, in cents, is shown as currency and turns the divider on. If the card
        // or its balance is null, the amount, its label and the divider are all hidden.
        card?.balance?.let {
            view.findViewById<TextView>(R.id.amountAtCardTextView)?.text =
                context.getString(
                    R.string.receipt_manager_value_money,
                    it.parseCentsToCurrency()
                )

            // The divider is looked up without a safe call, so the layout must contain it.
            view.findViewById<View>(R.id.dividerValueTextView).visibility = View.VISIBLE
        } ?: run {
            view.findViewById<TextView>(R.id.amountAtCardTextView)?.visibility = View.GONE
            view.findViewById<TextView>(R.id.labelAmountAtCardTextView)?.visibility = View.GONE
            view.findViewById<View>(R.id.dividerValueTextView).visibility = View.GONE
        }


        // The address is hidden only here; when present, it was filled above.
        if (address == null) {
            view.findViewById<TextView>(R.id.addressTextView).visibility = View.GONE
        }
    }

    /**
     * dateStringRes may be 0, meaning no wrapper text. totalAmountStringRes must be a format that
     * takes the formatted currency.
     */
    @Suppress("DEPRECATION")
    fun setFields(
        view: View,
        card: Card,
        company: Company,
        transaction: Transaction,
        device: Device,
        date: Date,
        patternDate: String,
        @StringRes dateStringRes: Int,
        @StringRes totalAmountStringRes: Int,
        typeRoute: String
    ) {
        view.findViewById<TextView>(R.id.typeRouteTextView).text = typeRoute
        view.findViewById<TextView>(R.id.companyNameTextView).text = company.name

        // Optional in the layout: if there is no holder-name view, the name is skipped.
        view.findViewById<TextView>(R.id.cardHolderNameTextView)?.let {
            it.text = card.name
        }

        val context = view.context

        // Company supplies both the format resource and the number, so the label can differ per
        // company.
        view.findViewById<TextView>(R.id.companyTaxIdTextView).text =
            context.getString(
                company.stringResourceToTaxIdentificationNumber,
                company.taxIdentificationNumber
            )

        view.findViewById<TextView>(R.id.serialAndVersionTextView).text =
            context.getString(
                R.string.receipt_manager_serial_with_version,
                device.serial,
                device.version
            )

        // There are three cases. An empty code hides the field but keeps its space. A PIX type,
        // compared case-insensitively, shows the code as a QR code id. Any other type shows it as
        // an authorization code.
        if (transaction.authorizationCode.isEmpty()) {
            view.findViewById<TextView>(R.id.authorizationCodeTextView).visibility = View.INVISIBLE
        } else if (transaction.typeName.equals("PIX", ignoreCase = true)) {
            view.findViewById<TextView>(R.id.authorizationCodeTextView).text =
                context.getString(
                    R.string.receipt_manager_qrcode_id,
                    transaction.authorizationCode
                )

            // Only the PIX branch copies serial and version into this second view.
            view.findViewById<TextView>(R.id.serialAndVersionTextViewQrCode).text =
                context.getString(
                    R.string.receipt_manager_serial_with_version,
                    device.serial,
                    device.version
                )

        } else {
            view.findViewById<TextView>(R.id.authorizationCodeTextView).text =
                context.getString(
                    R.string.receipt_manager_authorization_code,
                    transaction.authorizationCode
                )
        }

        // capitalize uppercases only the first character of the formatted date. It is deprecated,
        // which the suppression on this overload covers.
        var dateAndHour =
            DateHelper.formatDateToString(date, patternDate).capitalize()

        // When a resource is given, it is used as a format with the date text as its argument.
        if (dateStringRes != 0)
            dateAndHour = context.getString(dateStringRes, dateAndHour)

        view.findViewById<TextView>(R.id.dateAndHourTextView).text = dateAndHour


        // The amount is in cents. For example, 0 or a negative value leaves the text empty. A
        // positive value is converted with parseCentsToCurrency and inserted into
        // totalAmountStringRes.
        view.findViewById<TextView>(R.id.valueTextView).text =
            if (transaction.totalAmount > 0)
                context.getString(
                    totalAmountStringRes,
                    transaction.totalAmount.parseCentsToCurrency()
                )
            else ""
    }
}
