/*
 * Callbacks for card detection: a chip card inserted, magnetic tracks swiped, detection cancelled,
 * or an error.
 */
package br.com.calnolio.payment.domain.interfaces

import br.com.calnolio.payment.domain.exception.PalException

interface DetectCardListener {
    fun onIccInserted()
    fun onMagSwiped(tracks: Array<String>)
    fun onCancelledDetection()
    fun onError(exception: PalException)
}
