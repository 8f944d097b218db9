/*
 * Fills a printed payment receipt layout, in one version for the client copy and one for the
 * establishment copy. Each public setFields hides or fills the fields for its own copy. It then
 * calls the private setFields for the work both copies share, and adjusts more views afterwards.
 * The shared step writes the transaction type, the brand and last card digits, the installment
 * lines and the signature block, then hands the rest to PrintCancelAndPaymentViewHelper. All
 * results are visibility and text changes on the one passed view, so a later call can override an
 * earlier one.
 */
package br.com.selvetix.receiptgenerator.view.payment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import br.com.selvetix.receiptgenerator.R
import br.com.selvetix.receiptgenerator.helper.parseCentsToCurrency
import br.com.selvetix.receiptgenerator.model.common.Card
import br.com.selvetix.receiptgenerator.model.common.ClientCard
import br.com.selvetix.receiptgenerator.model.common.Company
import br.com.selvetix.receiptgenerator.model.payment.PaymentTransaction
import br.com.selvetix.receiptgenerator.model.payment.client.PaymentClientReceipt
import br.com.selvetix.receiptgenerator.model.payment.establishment.PaymentEstablishmentReceipt
import br.com.selvetix.receiptgenerator.view.helper.PrintCancelAndPaymentViewHelper
import br.com.calnolio.selvetix.receiptmanager.print.model.common.Device

import java.util.Date

class PrintPaymentViewHelper {

    /**
     * How many trailing characters of the card number the shared step keeps for printing.
     */
    private val CARD_NUMBER_MAX = 4

    /**
     * PIX and QRCODE are compared with the uppercased transaction type name, while VOUCHER is
     * compared with the type name exactly as given.
     */
    companion object {
        const val VOUCHER = "VOUCHER"
        const val QRCODE = "QRCODE"
        const val PIX = "PIX"
    }

    /**
     * Builds the client copy; the receipt's card must be a ClientCard, or the cast below throws
     * ClassCastException.
     */
    fun setFields(view: View, paymentClientReceipt: PaymentClientReceipt) {
        PrintCancelAndPaymentViewHelper.setFields(
            view = view,
            address = paymentClientReceipt.company.address,
            card = paymentClientReceipt.card as ClientCard
        )

        // The shared step runs first, so the client-only hides below take effect after it.
        setFields(
            view = view,
            card = paymentClientReceipt.card,
            company = paymentClientReceipt.company,
            transaction = paymentClientReceipt.transaction,
            device = paymentClientReceipt.device,
            date = paymentClientReceipt.date,
            typeRoute = view.context.getString(R.string.receipt_manager_route_client),
            useSignature = paymentClientReceipt.useSignature
        )

        view.findViewById<TextView>(R.id.arqcTextView).visibility = View.GONE
        view.findViewById<TextView>(R.id.timeZoneTextView).visibility = View.GONE
        view.findViewById<TextView>(R.id.establishmentNameMessageTextView).visibility = View.GONE
        view.findViewById<TextView>(R.id.establishmentMessageTextView).visibility = View.GONE
        // The value divider shows when an installment value or a card balance is present, and
        // hides only when both are null.
        view.findViewById<View>(R.id.dividerValueTextView).visibility =
            if (paymentClientReceipt.transaction.installmentValue == null &&
                paymentClientReceipt.card.balance == null
            ) View.GONE else View.VISIBLE


        // The AID line is hidden for a null, empty or whitespace-only application identifier;
        // otherwise it is formatted with the identifier.
        with(paymentClientReceipt.card.applicationIdentifier) {
            if (this.isNullOrBlank()) {
                view.findViewById<TextView>(R.id.aidTextView).visibility = View.GONE
            } else {
                view.findViewById<TextView>(R.id.aidTextView).text = view.context.getString(
                    R.string.receipt_manager_aid,
                    paymentClientReceipt.card.applicationIdentifier
                )
            }
        }

        paymentClientReceipt.card.nameExtended?.let {
            view.findViewById<TextView>(R.id.cneTextView).text = view.context.getString(
                R.string.receipt_manager_cne,
                it
            )
        } ?: kotlin.run {
            view.findViewById<TextView>(R.id.cneTextView).visibility = View.GONE
        }

        view.findViewById<TextView>(R.id.establishmentCodeTextView).visibility = View.GONE
        view.findViewById<TextView>(R.id.stoneIdTextView).visibility = View.GONE
        view.findViewById<TextView>(R.id.orderIdTextView).visibility = View.GONE
        // With no logo the image view keeps whatever image the layout gives it.
        paymentClientReceipt.logo?.run {
            view.findViewById<ImageView>(R.id.stoneLogoTextView).setImageBitmap(this)
        }

        // The approved-by line is removed from the layout (GONE) unless the transaction was
        // approved with a password.
        view.findViewById<TextView>(R.id.approvedByTextView).visibility =
            if (paymentClientReceipt.transaction.approvedWithPassword) View.VISIBLE else View.GONE
    }

    /**
     * Builds the establishment copy; the type-specific ID and PIX fields are set before the shared
     * step runs.
     */
    fun setFields(view: View, paymentEstablishmentReceipt: PaymentEstablishmentReceipt) {
        view.findViewById<TextView>(R.id.timeZoneTextView).visibility = View.GONE
        view.findViewById<TextView>(R.id.establishmentNameMessageTextView).visibility = View.GONE
        view.findViewById<TextView>(R.id.establishmentMessageTextView).visibility = View.GONE

        val context = view.context
        // A missing company address hides the address line; otherwise it shows city and state.
        paymentEstablishmentReceipt.company.address?.let {
            view.findViewById<TextView>(R.id.addressTextView).text =
                context.getString(R.string.receipt_manager_payment_address, it.city, it.state)
        } ?: kotlin.run {
            view.findViewById<TextView>(R.id.addressTextView).visibility = View.GONE
        }

        // QR code and PIX payments label the atk value with the QR code ID string, and every other
        // type uses the other ID string with the same value.
        if (paymentEstablishmentReceipt.transaction.typeName.uppercase() == QRCODE ||
            paymentEstablishmentReceipt.transaction.typeName.uppercase() == PIX
        ) {
            view.findViewById<TextView>(R.id.stoneIdTextView).text =
                context.getString(R.string.receipt_manager_qrcode_id, paymentEstablishmentReceipt.transaction.atk)
        } else {
            view.findViewById<TextView>(R.id.stoneIdTextView).text =
                context.getString(R.string.receipt_manager_stone_id, paymentEstablishmentReceipt.transaction.atk)
        }

        // Only PIX shows the account message and removes the final spacer; other types leave both
        // views as the layout has them.
        if (paymentEstablishmentReceipt.transaction.typeName.uppercase() == PIX) {
            view.findViewById<TextView>(R.id.stoneAccountMessageTextView).visibility =
                View.VISIBLE
            view.findViewById<RelativeLayout>(R.id.finalSpace).visibility = View.GONE
        }

        setFields(
            view = view,
            card = paymentEstablishmentReceipt.card,
            company = paymentEstablishmentReceipt.company,
            transaction = paymentEstablishmentReceipt.transaction,
            device = paymentEstablishmentReceipt.device,
            date = paymentEstablishmentReceipt.date,
            typeRoute = view.context.getString(R.string.receipt_manager_route_establishment),
            useSignature = paymentEstablishmentReceipt.useSignature
        )

        // This must stay after the shared step: that step shows these amount views for VOUCHER,
        // and the establishment copy hides them for every type.
        view.findViewById<TextView>(R.id.amountAtCardTextView).visibility = View.GONE
        view.findViewById<TextView>(R.id.labelAmountAtCardTextView).visibility = View.GONE

        paymentEstablishmentReceipt.card.nameExtended?.let {
            view.findViewById<TextView>(R.id.cneTextView).text = view.context.getString(
                R.string.receipt_manager_cne,
                it
            )
        } ?: kotlin.run {
            view.findViewById<TextView>(R.id.cneTextView).visibility = View.GONE
        }

        // The application label prints only when present and the payment is not PIX.
        if (paymentEstablishmentReceipt.card.applicationLabel != null &&
            paymentEstablishmentReceipt.transaction.typeName.uppercase() != PIX
        )
            view.findViewById<TextView>(R.id.appLabelTextView).text =
                paymentEstablishmentReceipt.card.applicationLabel
        else view.findViewById<TextView>(R.id.appLabelTextView).visibility = View.GONE

        // The cryptogram line shows only when a cryptogram value is present.
        if (paymentEstablishmentReceipt.transaction.authorizationResponseCryptogram != null) {
            view.findViewById<TextView>(R.id.arqcTextView).text =
                view.context.getString(R.string.receipt_manager_arqc,
                    paymentEstablishmentReceipt.transaction.authorizationResponseCryptogram)
        } else {
            view.findViewById<TextView>(R.id.arqcTextView).visibility = View.GONE
        }

        with(paymentEstablishmentReceipt.card.applicationIdentifier) {
            if (this.isNullOrBlank()) {
                view.findViewById<TextView>(R.id.aidTextView).visibility = View.GONE
            } else {
                view.findViewById<TextView>(R.id.aidTextView).text = view.context.getString(
                    R.string.receipt_manager_aid,
                    paymentEstablishmentReceipt.card.applicationIdentifier
                )
            }
        }

        view.findViewById<TextView>(R.id.establishmentCodeTextView).visibility = View.GONE
        // A null orderId leaves the view as the layout has it; a blank one sets the text but hides
        // the view.
        paymentEstablishmentReceipt.transaction.orderId?.let {
            view.findViewById<TextView>(R.id.orderIdTextView).apply {
                text = context.getString(R.string.receipt_manager_order_id, it)
                visibility = if (paymentEstablishmentReceipt.transaction.orderId.isNullOrBlank()) View.GONE else View.VISIBLE
            }
        }

        paymentEstablishmentReceipt.logo?.run {
            view.findViewById<ImageView>(R.id.stoneLogoTextView).setImageBitmap(this)
        }

        // Unlike the client copy, here the divider depends only on whether installment text
        // exists.
        view.findViewById<View>(R.id.dividerValueTextView).visibility =
            if (paymentEstablishmentReceipt.transaction.installmentText == null ) View.GONE else View.VISIBLE

        // INVISIBLE keeps the line's space on the establishment copy, where the client copy uses
        // GONE.
        view.findViewById<TextView>(R.id.approvedByTextView).visibility =
            if (paymentEstablishmentReceipt.transaction.approvedWithPassword) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Shared filling for both copies. It reads back text it may have just set, so it relies on the
     * layout's initial texts being empty for the hide checks below.
     */
    private fun setFields(
        view: View,
        card: Card,
        company: Company,
        transaction: PaymentTransaction,
        device: Device,
        date: Date,
        typeRoute: String,
        useSignature: Boolean
    ) {
        // A blank holder name hides its line; a non-blank name leaves the view's visibility
        // unchanged here.
        if (card.name.isNullOrBlank()) view.findViewById<TextView>(R.id.cardHolderNameTextView).visibility =
            View.GONE

        // PIX is printed as QRCODE, any casing of qrcode becomes QRCODE, and other names print
        // unchanged.
        view.findViewById<TextView>(R.id.typeOperationCardTextView).text =
            when (transaction.typeName.uppercase()) {
                PIX -> QRCODE
                QRCODE -> QRCODE
                else -> transaction.typeName
            }

        // For example "1234567890123456" gives "3456", and a number shorter than four characters,
        // such as "12", is kept whole.
        val cardNumber =
            if (card.number.length >= CARD_NUMBER_MAX) card.number.takeLast(CARD_NUMBER_MAX) else card.number
        val context = view.context

        transaction.installmentText?.let {
            view.findViewById<TextView>(R.id.labelAmountInstallmentTextView).text = it
        }

        // PIX shows its type name in place of a brand. A number ending in four asterisks shows
        // only the brand. Otherwise the brand and the kept digits, such as "3456", are shown
        // together.
        if (transaction.typeName.uppercase() == PIX) {
            view.findViewById<TextView>(R.id.brandCardAndDigitCardTextView).text =
                context.getString(R.string.receipt_manager_brand, transaction.typeName)
        } else if (cardNumber.takeLast(4) == "****") {
            view.findViewById<TextView>(R.id.brandCardAndDigitCardTextView).text =
                context.getString(R.string.receipt_manager_brand, card.brand)
        } else {
            view.findViewById<TextView>(R.id.brandCardAndDigitCardTextView).text =
                context.getString(
                    R.string.receipt_manager_brand_and_card_number,
                    card.brand, cardNumber
                )
        }

        // Only a type name exactly equal to VOUCHER shows the amount-at-card views; the
        // establishment copy hides them again afterwards.
        if (transaction.typeName == VOUCHER) {
            view.findViewById<TextView>(R.id.labelAmountAtCardTextView).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.amountAtCardTextView).visibility = View.VISIBLE
        } else {
            view.findViewById<TextView>(R.id.labelAmountAtCardTextView).visibility = View.GONE
            view.findViewById<TextView>(R.id.amountAtCardTextView).visibility = View.GONE
        }

        // The label hides when no installment text was set above and the layout gave it none.
        if (view.findViewById<TextView>(R.id.labelAmountInstallmentTextView).text.isEmpty())
            view.findViewById<TextView>(R.id.labelAmountInstallmentTextView).visibility =
                View.GONE

        // The value is in cents and is formatted as currency before it is placed into the money
        // string.
        transaction.installmentValue?.let {
            view.findViewById<TextView>(R.id.amountInstallmentTextView).text =
                view.context.getString(
                    R.string.receipt_manager_value_money,
                    it.parseCentsToCurrency()
                )
        }

        // Same read-back check as for the label: with no installment value the amount view hides.
        if (view.findViewById<TextView>(R.id.amountInstallmentTextView).text.isEmpty())
            view.findViewById<TextView>(R.id.amountInstallmentTextView).visibility = View.GONE

        if (useSignature) {
            view.findViewById<LinearLayout>(R.id.signatureFieldsLinearLayout).visibility = View.VISIBLE
        } else {
            view.findViewById<LinearLayout>(R.id.signatureFieldsLinearLayout).visibility =
                View.GONE
        }

        // Hands the common fields to PrintCancelAndPaymentViewHelper with a day/month/year •
        // hour:minute date pattern and the money format string.
        PrintCancelAndPaymentViewHelper.setFields(
            view = view,
            card = card,
            company = company,
            transaction = transaction,
            device = device,
            date = date,
            "dd/MM/yyyy \u2022 HH:mm",
            0,
            R.string.receipt_manager_value_money,
            typeRoute = typeRoute
        )
    }
}
