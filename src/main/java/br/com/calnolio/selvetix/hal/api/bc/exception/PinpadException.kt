/*
 * Wraps a failed PinpadResult in an exception whose message embeds it.
 */
package br.com.calnolio.selvetix.hal.api.bc.exception

import br.com.calnolio.selvetix.hal.api.bc.PinpadResult

class PinpadException(val result: PinpadResult) : Exception("Exception with $result")
