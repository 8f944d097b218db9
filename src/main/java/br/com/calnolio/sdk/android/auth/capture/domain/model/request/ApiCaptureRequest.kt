package br.com.calnolio.sdk.android.auth.capture.domain.model.request

/**
 * A capture request: the authorization to capture.
 */
interface ApiCaptureRequest {
    val transactionInfo: ApiTransactionInfo?
}
