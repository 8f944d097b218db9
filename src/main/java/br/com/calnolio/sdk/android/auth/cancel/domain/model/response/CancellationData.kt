/*
 * The outcome fields of a cancellation, with a Builder that starts from defaults so a parser sets
 * only what it finds. The defaults are status NO_RSPN_TAG, an empty reason, and null for the
 * balance, date and reference.
 */
package br.com.calnolio.sdk.android.auth.cancel.domain.model.response

import java.util.Date

data class CancellationData(
    val accountBalance: String?,
    val transactionDateTime: Date?,
    val transactionReference: String?,
    val cancellationTransactionStatus: CancelTransactionStatus,
    val responseReason: String
) {
    class Builder {
        private var accountBalance: String? = null
        private var transactionDateTime: Date? = null
        private var transactionReference: String? = null
        private var cancellationTransactionStatus = CancelTransactionStatus.NO_RSPN_TAG
        private var responseReason = ""

        fun setAccountBalance(value: String?) = apply { accountBalance = value }
        /**
         * Takes a non-null Date, so the date stays null only when this setter is never called.
         */
        fun setTransactionDateTime(value: Date) = apply { transactionDateTime = value }
        fun setTransactionReference(value: String?) = apply { transactionReference = value }
        fun setCancellationTransactionStatus(value: CancelTransactionStatus) = apply { cancellationTransactionStatus = value }
        fun setResponseReason(value: String) = apply { responseReason = value }

        /**
         * Can be called at any time. Unset fields keep their defaults, and the builder can be
         * changed and built again afterwards.
         */
        fun build() = CancellationData(
            accountBalance, transactionDateTime, transactionReference, cancellationTransactionStatus, responseReason
        )
    }
}
