/*
 * Builds PinpadCallbacks from lambdas. Each parameter has a default callback, so a caller passes
 * only the ones it needs.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad

import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks

/**
 * Builds PinpadCallbacks from lambdas: onAbort runs cancel, onShowMenu runs onDisplay, and a null
 * onEvent answers 0.
 */
fun callbacks(
    cancel: () -> Unit = NoOpCallback,
    onEvent: ((Int, String) -> Int)? = IntStringCallback,
    onDisplay: (Int, String, Array<PinpadCallbacks.MenuItem>, PinpadCallbacks.MenuResult) -> Unit = MenuCallback,
    onShowPinEntry: (String, Long, Int) -> Int = StringLongIntCallback
): PinpadCallbacks = object : PinpadCallbacks {
    override fun onShowPinEntry(message: String, minPins: Long, maxPins: Int): Int = onShowPinEntry(message, minPins, maxPins)

    override fun onShowMenu(mode: Int, param: String, aidList: Array<PinpadCallbacks.MenuItem>, result: PinpadCallbacks.MenuResult) =
        onDisplay(mode, param, aidList, result)

    override fun onAbort() = cancel()

    // Passing null makes every event answer 0. Leaving the default instead forwards each event to
    // IntStringCallback and returns its answer.
    override fun onEvent(event: Int, param: String): Int = onEvent?.invoke(event, param) ?: 0
}
