/*
 * Outcome of a print job: success, or failure with an integer code.
 */
package br.com.calnolio.payment.domain.interfaces

interface PrintCallback {
    fun onSuccess()
    fun onError(errorCode: Int)
}
