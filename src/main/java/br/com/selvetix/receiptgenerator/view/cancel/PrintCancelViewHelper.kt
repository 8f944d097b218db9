/*
 * Fills a cancellation receipt layout for either the client copy or the establishment copy. Each
 * public setFields picks the route label string and delegates the card header and shared fields to
 * the private setFields. Each also calls PrintCancelAndPaymentViewHelper for the address, passing
 * the card only on the client copy. The client copy hides the ARQC and warning lines. The
 * establishment copy shows the ATK as a Stone ID and shows AID and ARQC when present, and for PIX
 * it swaps the Stone ID block for a QR code block with its own warning.
 */
package br.com.selvetix.receiptgenerator.view.cancel

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import br.com.selvetix.receiptgenerator.R
import br.com.selvetix.receiptgenerator.model.cancel.client.CancelClientReceipt
import br.com.selvetix.receiptgenerator.model.cancel.establishment.CancelEstablishmentReceipt
import br.com.selvetix.receiptgenerator.model.common.Card
import br.com.selvetix.receiptgenerator.model.common.Company
import br.com.selvetix.receiptgenerator.model.common.Transaction
import br.com.selvetix.receiptgenerator.view.helper.PrintCancelAndPaymentViewHelper
import br.com.calnolio.selvetix.receiptmanager.print.model.common.Device

import java.util.Date
import java.util.Locale

class PrintCancelViewHelper {
    /**
     * Number of trailing card characters kept for printing.
     */
    private val CARD_NUMBER_MAX = 4

    /**
     * Client copy. The address and card go to the shared helper before the private setFields runs,
     * and the ARQC and warning lines are always hidden.
     */
    fun setFields(view: View, cancelClientReceipt: CancelClientReceipt) {
        PrintCancelAndPaymentViewHelper.setFields(view, cancelClientReceipt.company.address, cancelClientReceipt.card)
        val typeRoute = view.context.getString(R.string.receipt_manager_route_client)
        view.findViewById<TextView>(R.id.arqcTextView).visibility = View.GONE

        setFields(view, cancelClientReceipt.card, cancelClientReceipt.company, cancelClientReceipt.transaction, cancelClientReceipt.device, cancelClientReceipt.date, typeRoute)
        view.findViewById<TextView>(R.id.msgWarningTextView).visibility = View.GONE
        cancelClientReceipt.logo?.let {
            view.findViewById<ImageView>(R.id.stoneLogoImageView).setImageBitmap(it)
        }
        // The type name is uppercased with the default locale and printed followed by a colon and
        // a space, so "pix" becomes "PIX: ".
        cancelClientReceipt.transaction.typeName?.uppercase(Locale.getDefault()).run {
            with(view.findViewById<TextView>(R.id.transactionTypeName)) {
                text = "${this@run}: "
            }
        }

    }

    /**
     * Establishment copy. Here the private setFields runs first, and the shared address call
     * passes a null card.
     */
    fun setFields(view: View, cancelEstablishmentReceipt: CancelEstablishmentReceipt) {
        val typeRoute = view.context.getString(R.string.receipt_manager_route_establishment)
        setFields(view, cancelEstablishmentReceipt.card, cancelEstablishmentReceipt.company, cancelEstablishmentReceipt.transaction, cancelEstablishmentReceipt.device, cancelEstablishmentReceipt.date, typeRoute)
        PrintCancelAndPaymentViewHelper.setFields(
                view, cancelEstablishmentReceipt.company.address, null
        )
        cancelEstablishmentReceipt.logo?.let {
            view.findViewById<ImageView>(R.id.stoneLogoImageView).setImageBitmap(it)
        }

        with(view) {

            with(cancelEstablishmentReceipt.transaction) {
                // Only a non-null ATK changes the Stone ID line. An empty ATK hides the line, and
                // any other value prints as "STONEID: " plus the value; a null ATK leaves the
                // layout's default.
                this.atk?.let {
                    with(view.findViewById<TextView>(R.id.stoneIdTextView)) {
                        visibility = View.VISIBLE
                        if (it.isNullOrEmpty()) {
                            with(view.findViewById<TextView>(R.id.stoneIdTextView)) { visibility = View.GONE }
                        } else {
                            with(view.findViewById<TextView>(R.id.stoneIdTextView)) { text = "STONEID: ${it}" }
                        }
                    }
                }
            }
            cancelEstablishmentReceipt.transaction.typeName?.uppercase(Locale.getDefault()).run {
                with(findViewById<TextView>(R.id.transactionTypeName)) {
                    text = "${this@run}: "
                }
            }
            with(cancelEstablishmentReceipt) {
                // AID and ARQC are uppercased and printed after their prefixes, so "ab12" becomes
                // "AID AB12". A null or empty value hides the line.
                applicationIdentifier?.uppercase(Locale.getDefault())
                        .run {
                            if (isNullOrEmpty()) {
                                with(findViewById<TextView>(R.id.aidTextView)) { visibility = View.GONE }
                            } else {
                                with(findViewById<TextView>(R.id.aidTextView)) { text = "AID ${this@run}" }
                            }

                        }
                authorizationResponseCryptogram?.uppercase(Locale.getDefault())
                        .run {
                            if (isNullOrEmpty()) {
                                with(findViewById<TextView>(R.id.arqcTextView)) { visibility = View.GONE }
                            } else {
                                with(findViewById<TextView>(R.id.arqcTextView)) { text = "ARQC ${this@run}" }
                            }
                        }
            }
            // Requires a non-null typeName, since the !! throws otherwise. Only PIX changes the
            // layout here, and every other type keeps the card layout.
            when (cancelEstablishmentReceipt.transaction.typeName!!.uppercase(Locale.getDefault())) {
                "PIX" -> {
                    // For PIX the ATK is shown as the QR code value in place of a Stone ID, the
                    // authorization code line is hidden, and the PIX cancellation warning is
                    // shown.
                    findViewById<ConstraintLayout>(R.id.stoneIdContainer).visibility = View.GONE
                    with(findViewById<ConstraintLayout>(R.id.qrCodeIdContainer)) {
                        visibility = View.VISIBLE
                    }
                    with(findViewById<TextView>(R.id.msgWarningTextViewQrCode)) {
                        visibility = View.VISIBLE
                    }
                    with(findViewById<TextView>(R.id.msgWarningTextViewQrCode)) {
                        text =
                                view.context.getString(R.string.receipt_manager_cancel_msg_warning_establishment_pix)
                    }
                    with(findViewById<TextView>(R.id.authorizationCodeTextView)) {
                        visibility = View.GONE
                    }
                    with(cancelEstablishmentReceipt) {
                        this.transaction.atk
                    }?.let {
                        with(findViewById<TextView>(R.id.qrCodeTextView)) {
                            text = it
                        }
                    }
                }
            }
        }
    }


    /**
     * Writes the header line. For PIX it is the brand string filled with the uppercased type name.
     * For cards it is the brand plus the trailing card characters, or the brand alone when those
     * characters are masked. Then it forwards everything to the shared helper.
     */
    private fun setFields(view: View, card: Card, company: Company, transaction: Transaction, device: Device, date: Date, typeRoute: String) {
        with(transaction) {
            when(typeName!!.uppercase(Locale.getDefault())) {
                "PIX" -> {
                    with(view.findViewById<TextView>(R.id.brandCardAndDigitCardTextView)) {
                        text = view.context.getString(R.string.receipt_manager_brand, transaction.typeName!!.uppercase(Locale.getDefault()))
                    }
                }
                else -> {
                    with(card) {
                        // Keeps at most CARD_NUMBER_MAX trailing characters, so "5555666677778888"
                        // gives "8888", while a three-character number stays whole.
                        var cardNumber = if (number.length >= CARD_NUMBER_MAX) number.takeLast(CARD_NUMBER_MAX) else number
                        // A masked tail such as "1234********", which ends in "****", prints only
                        // the brand because there are no digits to show.
                        if (cardNumber.takeLast(4) == "****") {
                            with(view.findViewById<TextView>(R.id.brandCardAndDigitCardTextView)) {
                                text = view.context.getString(
                                    R.string.receipt_manager_brand,
                                    brand
                                )
                            }
                        } else {
                            with(view.findViewById<TextView>(R.id.brandCardAndDigitCardTextView)) {
                                text = view.context.getString(
                                    R.string.receipt_manager_brand_and_card_number,
                                    brand,
                                    cardNumber
                                )
                            }
                        }
                    }
                }
            }

        }

        // The shared fields get the day/month/year • HH:mm pattern plus the canceled-date and
        // money-value strings, and typeRoute marks the copy as client or establishment.
        PrintCancelAndPaymentViewHelper.setFields(view, card, company, transaction, device, date, "dd/MM/yyyy • HH:mm", R.string.receipt_manager_date_and_time_canceled, R.string.receipt_manager_value_money, typeRoute)
    }
}
