/*
 * Holds the fields read from an authorization answer, built step by step through the nested
 * Builder. Each setter stores one field and returns the same Builder for chaining. build() copies
 * the current values into a new PaymentData, so one Builder can be built more than once.
 */
package br.com.calnolio.sdk.android.auth.payment.domain.model.response

import java.util.Date

/**
 * The data of an authorization answer.
 */
data class PaymentData(
    val amount: String,
    val cardBrandName: String,
    val acquirerTransactionKey: String,
    val authorizationCode: String?,
    val iccRelatedData: String?,
    val delayedCapture: Boolean,
    val transactionDateTime: Date?,
    val transactionReference: String?,
    val authTransactionStatus: AuthTransactionStatus,
    val message: String?,
    val reason: String,
    val accountBalance: String
) {
    /**
     * Unset fields keep their defaults: empty strings, false, null, and NO_RSPN_TAG for the
     * status. Because of this, build() never fails on missing values.
     */
    class Builder {
        private var amount = ""
        private var cardBrandName = ""
        private var acquirerTransactionKey = ""
        private var authorizationCode: String? = null
        private var iccRelatedData: String? = null
        private var delayedCapture = false
        private var transactionDateTime: Date? = null
        private var transactionReference: String? = null
        private var authTransactionStatus = AuthTransactionStatus.NO_RSPN_TAG
        private var message: String? = null
        private var reason = ""
        private var accountBalance = ""

        fun setAmount(value: String) = apply { amount = value }
        fun setCardBrandName(value: String) = apply { cardBrandName = value }
        fun setAcquirerTransactionKey(value: String) = apply { acquirerTransactionKey = value }
        fun setAuthorizationCode(value: String?) = apply { authorizationCode = value }
        fun setIccRelatedData(value: String?) = apply { iccRelatedData = value }
        fun setDelayedCapture(value: Boolean) = apply { delayedCapture = value }
        /**
         * Takes a non-null Date even though the field is nullable; build() yields a null date only
         * when this setter is never called.
         */
        fun setTransactionDateTime(value: Date) = apply { transactionDateTime = value }
        fun setTransactionReference(value: String?) = apply { transactionReference = value }
        fun setAuthTransactionStatus(value: AuthTransactionStatus) = apply { authTransactionStatus = value }
        fun setMessage(value: String?) = apply { message = value }
        fun setReason(value: String) = apply { reason = value }
        fun setAccountBalance(value: String) = apply { accountBalance = value }

        /**
         * The arguments follow the constructor's positional order, so adding a field means keeping
         * both lists aligned.
         */
        fun build() = PaymentData(
            amount, cardBrandName, acquirerTransactionKey, authorizationCode, iccRelatedData, delayedCapture,
            transactionDateTime, transactionReference, authTransactionStatus, message, reason, accountBalance
        )
    }
}
