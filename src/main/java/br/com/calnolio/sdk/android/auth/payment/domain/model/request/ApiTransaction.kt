package br.com.calnolio.sdk.android.auth.payment.domain.model.request

/**
 * The transaction to authorize. amount is in cents; currency is the ISO 4217 number. The card as
 * the payment read it: its number, track 2 and expiry, and the online PIN's block and KSN when
 * one was typed.
 */
data class ApiTransaction(
    val amount: String,
    val isToCapture: Boolean? = null,
    val initiatorId: String? = null,
    val cardBrandName: String? = null,
    val entryMode: String? = null,
    val iccRelatedData: String? = null,
    val currency: String = "986",
    val pan: String? = null,
    val track2: String? = null,
    val expiryDate: String? = null,
    val pinBlock: String? = null,
    val ksn: String? = null
)
