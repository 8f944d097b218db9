/*
 * Answers every menu callback during card reading by picking the first item with status 0, without
 * looking at the items, id or name.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks

internal object DescriptiveReadCardSelect : (Int, String, Array<PinpadCallbacks.MenuItem>, PinpadCallbacks.MenuResult) -> Unit {
    override fun invoke(
        id: Int,
        name: String,
        items: Array<PinpadCallbacks.MenuItem>,
        selection: PinpadCallbacks.MenuResult
    ) {
        selection.setResult(0, 0)
    }

}
