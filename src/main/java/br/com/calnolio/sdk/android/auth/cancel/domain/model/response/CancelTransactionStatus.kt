package br.com.calnolio.sdk.android.auth.cancel.domain.model.response

/**
 * Class to keep a constant containing the status of the cancellation process
 */
enum class CancelTransactionStatus {
    APPROVED,
    PARTIAL_APPROVED,
    DECLINED,
    TECHNICAL_ERROR,
    /**
     * This is set when the status text is empty, not on rejection.
     */
    NO_RSPN_TAG
}
