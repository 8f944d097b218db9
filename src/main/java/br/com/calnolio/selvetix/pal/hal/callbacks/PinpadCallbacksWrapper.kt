package br.com.calnolio.selvetix.pal.hal.callbacks

import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks

/**
 * The one PinpadCallbacks the HAL pinpad holds. Each job wraps its own callbacks in it; with none
 * wrapped, calls do nothing and return 0.
 */
class PinpadCallbacksWrapper : PinpadCallbacks {
    @Volatile
    private var callbacks: PinpadCallbacks? = null

    fun wrap(callbacks: PinpadCallbacks) {
        this.callbacks = callbacks
    }

    fun clear() {
        callbacks = null
    }

    override fun onShowPinEntry(message: String, minPins: Long, maxPins: Int): Int =
        callbacks?.onShowPinEntry(message, minPins, maxPins) ?: 0

    override fun onShowMenu(mode: Int, param: String, aidList: Array<PinpadCallbacks.MenuItem>, result: PinpadCallbacks.MenuResult) {
        callbacks?.onShowMenu(mode, param, aidList, result)
    }

    override fun onAbort() {
        callbacks?.onAbort()
    }

    override fun onEvent(event: Int, param: String): Int = callbacks?.onEvent(event, param) ?: 0
}
