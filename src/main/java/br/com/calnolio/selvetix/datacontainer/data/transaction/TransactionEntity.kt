/*
 * Holds one payment transaction as an immutable record, with amount and date kept as strings and
 * the card details nested in a CardEntity.
 */
package br.com.calnolio.selvetix.datacontainer.data.transaction

/**
 * Data-class equality covers all nineteen properties, with the card compared through CardEntity's
 * own equals; only id and subMerchantRegisteredIdentifier accept null.
 */
data class TransactionEntity (
    val id: Long?,
    val amount: String,
    val itk: String,
    val orderId: String,
    val isCaptured: Boolean,
    val pinpadUsed: String,
    val instalmentCount: Int,
    val instalmentType: String,
    val arqc: String,
    val dateTime: String,
    val transactionReference: String,
    val paymentBusinessModel: String,
    val signature: String,
    val stoneCode: String,
    val subMerchantRegisteredIdentifier: String?,
    val isEmergencyAid: Boolean,
    val appIdentification: String,
    val status: String,
    val card: CardEntity
)
