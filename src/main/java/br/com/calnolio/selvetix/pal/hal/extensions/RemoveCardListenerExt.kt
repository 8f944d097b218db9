/*
 * Wraps each listener callback in a coroutine scope that checks for cancellation before and after
 * the call. A cancelled coroutine therefore never invokes the callback. A cancellation that
 * arrives while the callback runs throws CancellationException as soon as it returns.
 */
package br.com.calnolio.selvetix.pal.hal.extensions

import br.com.calnolio.payment.domain.interfaces.InternalFlow
import br.com.calnolio.payment.domain.interfaces.RemoveCardListener
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive

suspend fun RemoveCardListener.activeNoCardInserted() {
    coroutineScope {
        ensureActive()
        noCardInserted()
        ensureActive()
    }
}

suspend fun RemoveCardListener.activeOnError(error: Throwable) {
    coroutineScope {
        ensureActive()
        onError(error)
        ensureActive()
    }
}

suspend fun InternalFlow.RemoveCardListener.activeOnRemoveCard() {
    coroutineScope {
        ensureActive()
        onRemoveCard()
        ensureActive()
    }
}

suspend fun InternalFlow.RemoveCardListener.activeOnCardRemoved() {
    coroutineScope {
        ensureActive()
        onCardRemoved()
        ensureActive()
    }
}
