package br.com.calnolio.selvetix.hal.api.bc

/**
 * Receives the result of an asynchronous pinpad command.
 */
interface PinpadResultCallback {
    fun onPinpadResult(pinpadResult: PinpadResult)
}
