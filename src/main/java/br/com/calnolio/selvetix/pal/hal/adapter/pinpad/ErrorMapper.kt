package br.com.calnolio.selvetix.pal.hal.adapter.pinpad

import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.selvetix.hal.api.bc.PinpadResult

/**
 * A failed pinpad command becomes PalException(-3, -(1000 + result code)); the offset keeps the
 * pinpad's codes apart from the PAL's own categories. The message names the command and its code.
 */
object ErrorMapper {
    private const val PINPAD_ERROR = -3
    private const val PINPAD_CATEGORY_OFFSET = 1000

    fun map(result: PinpadResult): PalException =
        PalException(PINPAD_ERROR, -(PINPAD_CATEGORY_OFFSET + result.resultCode), "${result.command} ${result.resultCode}")
}

fun toPalException(e: br.com.calnolio.selvetix.hal.api.bc.exception.PinpadException): PalException = e.toPalException()
