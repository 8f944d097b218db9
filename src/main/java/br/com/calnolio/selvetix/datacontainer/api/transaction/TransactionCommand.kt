/*
 * Holds one card transaction's details as an immutable value; the amount is kept as text, and only
 * the sub-merchant identifier and the deprecated flag have defaults.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction

import java.util.Date

/**
 * As a data class, equals, hashCode and copy use every constructor property, including the
 * deprecated flag, which defaults to false.
 */
data class TransactionCommand(
    val amount: String,
    val itk: String,
    val orderId: String,
    val isCaptured: Boolean,
    val pINPadUsed: String,
    val instalmentCount: Int,
    val instalmentType: InstalmentType,
    val arqc: String,
    val dateTime: Date,
    val transactionReference: String,
    val paymentBusinessModel: PaymentBusinessModel,
    val signature: String,
    val card: Card,
    val status: Status?,
    val stoneCode: String,
    val subMerchantRegisteredIdentifier: String? = null,

    @Deprecated("From now on the Emergency Aid term is forbidden")
    val isEmergencyAid: Boolean = false
)
