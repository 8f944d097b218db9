package br.com.calnolio.sdk.android.auth.cancel.domain.model.request

/**
 * A cancellation request: the acquirer's key of the transaction to cancel and its amount in cents.
 */
interface ApiCancellationRequest {
    val transactionKey: String
    val amount: String
    val currency: String get() = "986"
}
