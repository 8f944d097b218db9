package br.com.calnolio.selvetix.hal.api.bc.ext

import br.com.calnolio.selvetix.hal.api.bc.PinpadResult
import br.com.calnolio.selvetix.hal.api.bc.exception.PinpadException

/**
 * Returns the code unchanged when it is 0, so calls can be chained.
 */
fun Int.throwPalExceptionIfNotOK(cmd: String): Int {
    if (isNotOK()) {
        throw PinpadException(PinpadResult(cmd, this))
    }
    return this;
}

/**
 * Any nonzero value, negatives included, counts as a failure.
 */
fun Int.isNotOK(): Boolean {
    return this != 0;
}

/**
 * The same checks called with the code as an argument (JVM names apart from the extensions').
 */
@JvmName("throwIfNotOK")
fun throwPalExceptionIfNotOK(code: Int, cmd: String): Int = code.throwPalExceptionIfNotOK(cmd)

@JvmName("isCodeNotOK")
fun isNotOK(code: Int): Boolean = code.isNotOK()
