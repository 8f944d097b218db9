/*
 * Checks a PinpadResult using its own result code and command.
 */
package br.com.calnolio.selvetix.hal.api.bc.ext

import br.com.calnolio.selvetix.hal.api.bc.PinpadResult

/**
 * apply returns the same result, so callers can chain .output.
 */
fun PinpadResult.throwPalExceptionIfNotOK() = apply { throwPalExceptionIfNotOK(resultCode, command) }
