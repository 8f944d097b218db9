/*
 * Enumerates twelve transaction statuses; UNKNOWN is declared first, so its ordinal is zero.
 */
package stone.application.enums

enum class TransactionStatusEnum {
    UNKNOWN,
    APPROVED,
    DECLINED,
    DECLINED_BY_CARD,
    CANCELLED,
    PARTIAL_APPROVED,
    TECHNICAL_ERROR,
    REJECTED,
    WITH_ERROR,
    PENDING_REVERSAL,
    PENDING,
    REVERSED;
}
