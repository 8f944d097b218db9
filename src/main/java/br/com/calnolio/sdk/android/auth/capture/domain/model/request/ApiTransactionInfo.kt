/*
 * Transaction data for a capture request; currency defaults to "986" unless an implementation
 * overrides it.
 */
package br.com.calnolio.sdk.android.auth.capture.domain.model.request

interface ApiTransactionInfo {
    val amount: String
    val currency: String get() = "986"
    val transactionKey: String
}
