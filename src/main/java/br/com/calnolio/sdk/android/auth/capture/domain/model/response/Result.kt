package br.com.calnolio.sdk.android.auth.capture.domain.model.response

/**
 * A capture answer: the acquirer's rejection, or the capture's data.
 */
sealed class Result {
    data class Error(val reason: String, val additionalInfo: String) : Result()
    data class Success(val captureData: CaptureData) : Result()
}
