/*
 * Outcomes that a capture transaction response can be mapped to.
 */
package br.com.calnolio.sdk.android.auth.capture.domain.model.response

enum class CaptureTransactionStatus {

    APPROVED,
    PARTIAL_APPROVED,
    DECLINED,
    TECHNICAL_ERROR,
    NO_RSPN_TAG,

}
