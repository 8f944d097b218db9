/*
 * Turns a HAL PinpadException into a domain PalException by passing its result to ErrorMapper.map.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad

import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.selvetix.hal.api.bc.exception.PinpadException

fun PinpadException.toPalException(): PalException = ErrorMapper.map(this.result)
