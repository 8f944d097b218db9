/*
 * Writes the index chosen by the user into the menu result with status 0.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks

internal class DescriptiveProcessSelectApp(private val selection: PinpadCallbacks.MenuResult) :
    (Int) -> Unit {

    override fun invoke(i: Int) {
        selection.setResult(0, i)
    }

}
