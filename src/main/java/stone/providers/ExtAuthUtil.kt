/*
 * Extension functions that translate status values from the auth and payment libraries into the
 * SDK's own enums and back. ResponseCodeEnum comes from an authorization status, OnlineResultEnum
 * comes from a transaction status, and the "N/A" authorization code is normalized to null. Any
 * status without an explicit mapping falls to Default or FAILED.
 */
package stone.providers

import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult.OnlineResultEnum
import br.com.calnolio.sdk.android.auth.payment.domain.model.response.AuthTransactionStatus

import stone.application.enums.TransactionStatusEnum
import stone.application.xml.enums.ResponseCodeEnum

fun AuthTransactionStatus.toResponseCodeEnum(): ResponseCodeEnum = when (this) {
    AuthTransactionStatus.APPROVED -> ResponseCodeEnum.Approved
    AuthTransactionStatus.PARTIAL_APPROVED -> ResponseCodeEnum.PartialApproved
    AuthTransactionStatus.DECLINED -> ResponseCodeEnum.Declined
    AuthTransactionStatus.TECHNICAL_ERROR -> ResponseCodeEnum.TechnicalError
    else -> ResponseCodeEnum.Default
}

fun TransactionStatusEnum.toOnlineResultEnum(): OnlineResultEnum = when (this) {
    // A partial approval counts as an approved online result, so only DECLINED maps to DENIED and
    // everything else maps to FAILED.
    TransactionStatusEnum.PARTIAL_APPROVED -> OnlineResultEnum.APPROVED
    TransactionStatusEnum.APPROVED -> OnlineResultEnum.APPROVED
    TransactionStatusEnum.DECLINED -> OnlineResultEnum.DENIED
    else -> OnlineResultEnum.FAILED
}

/**
 * For example, "N/A" becomes null, while "123456" and null are returned unchanged.
 */
fun String?.toPaymentOnlineResultAuthCode(): String? =
        when (this) {
            "N/A" -> null
            else -> this
        }
