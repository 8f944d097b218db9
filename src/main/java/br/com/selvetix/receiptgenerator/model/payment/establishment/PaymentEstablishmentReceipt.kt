/*
 * Bundles everything needed for one establishment receipt into one value.
 */
package br.com.selvetix.receiptgenerator.model.payment.establishment

import android.graphics.Bitmap
import br.com.selvetix.receiptgenerator.model.payment.PaymentEstablishmentCompany
import br.com.calnolio.selvetix.receiptmanager.print.model.common.Device
import java.util.Date

/**
 * The date defaults to the moment the object is built and the logo defaults to null, while both
 * flags must be passed explicitly.
 */
data class PaymentEstablishmentReceipt(
    val card: PaymentEstablishmentCard,
    val company: PaymentEstablishmentCompany,
    val transaction: PaymentEstablishmentTransaction,
    val device: Device,
    val date: Date = Date(),
    val useSignature: Boolean,
    val isEnlarged: Boolean,
    val logo: Bitmap? = null
)
