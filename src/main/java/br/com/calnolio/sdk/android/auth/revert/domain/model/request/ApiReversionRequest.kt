package br.com.calnolio.sdk.android.auth.revert.domain.model.request

/**
 * A reversion request: the terminal's key of the authorization to undo (its InitrTxId) and its
 * amount in cents.
 */
interface ApiReversionRequest {
    val initiatorTransactionKey: String
    val amount: String
    val currency: String get() = "986"
}
