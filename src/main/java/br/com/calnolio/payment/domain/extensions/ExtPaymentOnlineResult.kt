/*
 * Turns an online authorization outcome into a Result code, and throws when no outcome is present.
 */
package br.com.calnolio.payment.domain.extensions

import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult
import br.com.calnolio.payment.domain.datamodel.Result
import br.com.calnolio.payment.domain.exception.PalException

/**
 * APPROVED maps to 0, DENIED to -6, and FAILED to -8 with the response's resultCode as the
 * message; any other value gives -99.
 */
fun PaymentOnlineResult.toResult() = when (onlineResult) {
    PaymentOnlineResult.OnlineResultEnum.APPROVED -> Result.builder().resultCode(0).build()
    PaymentOnlineResult.OnlineResultEnum.DENIED -> Result.builder().resultCode(-6).build()
    PaymentOnlineResult.OnlineResultEnum.FAILED -> Result.builder().resultCode(-8).message(resultCode).build()
    else -> Result.builder().resultCode(-99).message("Dont should pass here.").build()
}

/**
 * Returns the receiver unchanged, but throws PalException(-2, -209) when the receiver or its
 * onlineResult is null.
 */
fun PaymentOnlineResult?.orNull() = this?.onlineResult.let {
    if (this == null || it == null) throw PalException(-2, -209) else this
}
