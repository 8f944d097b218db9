package br.com.calnolio.sdk.android.auth.payment.domain.model.response

/**
 * An authorization answer: the acquirer's rejection, or the authorization's data.
 */
sealed class Result {
    data class Error(val reason: String, val additionalInfo: String) : Result()
    data class Success(val paymentData: PaymentData) : Result()
}
