/*
 * Bridges card-reading callbacks into coroutines in two ways. The active variants run the callback
 * within the caller and throw on cancellation before or after it. The scoped variants launch the
 * callback in the given scope and return its Job without waiting.
 */
package br.com.calnolio.selvetix.pal.hal.extensions

import br.com.calnolio.payment.domain.datamodel.CardInfo
import br.com.calnolio.payment.domain.datamodel.Result
import br.com.calnolio.payment.domain.interfaces.ReadCardInfoListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

suspend inline fun ReadCardInfoListener.activeOnCardInfo(cardInfo: CardInfo) = coroutineScope {
    ensureActive()
    onCardInfo(cardInfo)
    ensureActive()
}


suspend inline fun ReadCardInfoListener.activeOnError(result: Result) = coroutineScope {
    ensureActive()
    onError(result)
    ensureActive()
}


/**
 * Unlike its siblings, this one is not inline.
 */
suspend fun ReadCardInfoListener.activeOnCardReading() = coroutineScope {
    ensureActive()
    onCardReading()
    ensureActive()
}


fun ReadCardInfoListener.scopedOnCardReading(scope: CoroutineScope) = scope.launch {
    onCardReading()
}


fun ReadCardInfoListener.scopedOnError(scope: CoroutineScope, result: Result) = scope.launch {
    onError(result)
}
