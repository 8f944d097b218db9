/*
 * Capture outcome with a Builder whose defaults are a null date and reference and status
 * NO_RSPN_TAG. A parser therefore sets only what the answer holds.
 */
package br.com.calnolio.sdk.android.auth.capture.domain.model.response

import java.util.Date

data class CaptureData(
    val transactionDateTime: Date?,
    val transactionReference: String?,
    val captureTransactionStatus: CaptureTransactionStatus
) {
    class Builder {
        private var transactionDateTime: Date? = null
        private var transactionReference: String? = null
        private var captureTransactionStatus = CaptureTransactionStatus.NO_RSPN_TAG

        /**
         * The parameter is a non-null Date, so to leave the date null, skip this call.
         */
        fun setTransactionDateTime(value: Date) = apply { transactionDateTime = value }
        fun setTransactionReference(value: String?) = apply { transactionReference = value }
        fun setCaptureTransactionStatus(value: CaptureTransactionStatus) = apply { captureTransactionStatus = value }

        fun build() = CaptureData(transactionDateTime, transactionReference, captureTransactionStatus)
    }
}
