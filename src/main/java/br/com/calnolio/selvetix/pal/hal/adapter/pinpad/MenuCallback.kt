/*
 * Menu callback that ignores its position, message and items and returns without touching the
 * MenuResult object.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad

import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks

internal object MenuCallback : (Int, String, Array<PinpadCallbacks.MenuItem>, PinpadCallbacks.MenuResult) -> Unit {
    override fun invoke(
        x: Int,
        msg: String,
        items: Array<PinpadCallbacks.MenuItem>,
        result: PinpadCallbacks.MenuResult
    ): Unit = Unit
}
