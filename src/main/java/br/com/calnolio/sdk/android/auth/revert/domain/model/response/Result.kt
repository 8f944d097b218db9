package br.com.calnolio.sdk.android.auth.revert.domain.model.response

import br.com.calnolio.sdk.android.auth.payment.domain.model.response.AuthTransactionStatus

/**
 * A reversion answer: the acquirer's rejection, or its response to the reversion and the reason.
 */
sealed class Result {
    data class Error(val reason: String, val additionalInfo: String) : Result()
    data class Success(val status: AuthTransactionStatus, val reason: String) : Result()
}
