package br.com.calnolio.sdk.android.auth.payment.domain.model.request

/**
 * The transaction to authorize. amount is in cents; currency is the ISO 4217 number.
 */
data class ApiTransaction(
    val amount: String,
    val isToCapture: Boolean? = null,
    val initiatorId: String? = null,
    val cardBrandName: String? = null,
    val entryMode: String? = null,
    val iccRelatedData: String? = null,
    val currency: String = "986"
)
