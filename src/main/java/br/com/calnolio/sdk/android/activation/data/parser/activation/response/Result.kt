package br.com.calnolio.sdk.android.activation.data.parser.activation.response

/**
 * An activation answer as parsed: the acquirer's rejection, or the merchant it sent.
 */
sealed class Result {
    data class Error(val reason: String, val additionalInfo: String) : Result()
    data class Success(val merchant: Merchant) : Result()
}
