package br.com.calnolio.sdk.android.activation.domain.model.api.response

/**
 * An activation answer: the acquirer's rejection, or the merchant it sent.
 */
sealed class Result {
    data class Error(val reason: String, val additionalInfo: String) : Result()
    data class Success(val merchant: Merchant) : Result()
}
