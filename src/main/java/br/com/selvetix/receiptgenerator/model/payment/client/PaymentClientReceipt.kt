package br.com.selvetix.receiptgenerator.model.payment.client

import android.graphics.Bitmap

import br.com.selvetix.receiptgenerator.model.payment.PaymentClientCard
import br.com.selvetix.receiptgenerator.model.payment.PaymentClientCompany
import br.com.selvetix.receiptgenerator.model.payment.PaymentTransaction
import br.com.calnolio.selvetix.receiptmanager.print.model.common.Device

import java.util.Date

/**
 * Data for a Client Payment Receipt.
 */
data class PaymentClientReceipt(
    val card: PaymentClientCard,
    val company: PaymentClientCompany,
    val transaction: PaymentTransaction,

    val device: Device,
    val date: Date = Date(),
    val useSignature: Boolean,
    val isEnlarged: Boolean,
    val logo: Bitmap? = null
)
