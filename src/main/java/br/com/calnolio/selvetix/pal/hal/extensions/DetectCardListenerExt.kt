/*
 * Wraps each card-detection callback in a coroutine scope that checks for cancellation before and
 * after the listener call. A cancelled caller therefore skips the callback, or stops right after
 * it returns.
 */
package br.com.calnolio.selvetix.pal.hal.extensions

import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.interfaces.DetectCardListener
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive

suspend inline fun DetectCardListener.activeOnIccInserted() = coroutineScope {
    // Throws CancellationException here if the caller is already cancelled, so onIccInserted never
    // runs.
    ensureActive()
    onIccInserted()
    ensureActive()
}


suspend inline fun DetectCardListener.activeOnMagSwiped(tracks: Array<String>) = coroutineScope {
    ensureActive()
    onMagSwiped(tracks)
    ensureActive()
}


suspend inline fun DetectCardListener.activeOnCancelledDetection() = coroutineScope {
    ensureActive()
    onCancelledDetection()
    ensureActive()
}


suspend inline fun DetectCardListener.activeOnError(error: PalException) = coroutineScope {
    ensureActive()
    onError(error)
    ensureActive()
}
