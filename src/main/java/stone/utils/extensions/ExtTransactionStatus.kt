/*
 * Derives facts about a transaction status: the reason to record when cancelling a transaction in
 * that status, and whether the status counts as an error.
 */
package stone.utils.extensions

import stone.application.enums.CancellationReasonEnum
import stone.application.enums.TransactionStatusEnum

/**
 * Any status other than the three listed yields null, meaning no cancellation reason applies.
 */
internal fun TransactionStatusEnum.getCancellationReason(): CancellationReasonEnum? {
    return when (this) {
        TransactionStatusEnum.TECHNICAL_ERROR -> CancellationReasonEnum.SUSPECTED_MALFUNCTION
        TransactionStatusEnum.APPROVED, TransactionStatusEnum.PARTIAL_APPROVED -> CancellationReasonEnum.CUSTOMER_CANCELLATION
        else -> null
    }
}

internal fun TransactionStatusEnum.isTransactionError(): Boolean {
    return this == TransactionStatusEnum.PENDING_REVERSAL || this == TransactionStatusEnum.WITH_ERROR
}
