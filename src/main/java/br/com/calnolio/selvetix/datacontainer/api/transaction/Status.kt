package br.com.calnolio.selvetix.datacontainer.api.transaction

/**
 * Stored by name in transaction_status.
 */
enum class Status {
    APPROVED, DENIED, PENDING, CANCELLED, REVERSED, TECHNICAL_ERROR, PENDING_REVERSAL, UNKNOWN
}
