package br.com.calnolio.sdk.android.owl.domain.model

/**
 * The fields of a transaction receipt sent by the e-mail service.
 */
data class ReceiptData(
    val merchantName: String,
    val merchantAdressA: String,
    val merchantAdressB: String,
    val date: String,
    val time: String,
    val typeSale: String,
    val amount: String,
    val cardBrand: String,
    val cardNumber: String,
    val merchantDocument: String,
    val merchantDocumentType: String,
    val posSerialNumber: String?,
    val sdkVersion: String,
    val cardHolderName: String,
    val authorizationCode: String,
    val instalmentType: String,
    val instalmentValue: String,
    val currencySymbol: String,
    val merchantSak: String?,
    val merchantMid: String?,
    val receiptType: ReceiptType,
    val acquirerTransactionKey: String,
    val appLabel: String,
    val wasApprovedWithPin: String,
    val isSignatureNeeded: Boolean,
    val signatureBase64: String?,
    val aid: String?,
    val arcq: String?
)
