package br.com.calnolio.sdk.android.auth.cancel.domain.model.response

/**
 * A cancellation answer: the acquirer's rejection, or the cancellation's data.
 */
sealed class Result {
    data class Error(val reason: String, val additionalInfo: String) : Result()
    data class Success(val cancellationData: CancellationData) : Result()
}
