package br.com.calnolio.sdk.android.auth.payment.domain.model.response

/**
 * This class is made to hold transaction's status
 */
enum class AuthTransactionStatus {
    APPROVED,
    PARTIAL_APPROVED,
    DECLINED,
    TECHNICAL_ERROR,
    /**
     * Kept as its own status, apart from TECHNICAL_ERROR, so callers can tell the two cases apart.
     */
    NO_RSPN_TAG
}
