/*
 * On any selection failure, the exception is ignored and the menu result gets status 16 with index
 * -1.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks

internal class DescriptiveProcessSelectCancel(private val selection: PinpadCallbacks.MenuResult) :
    (Exception) -> Unit {

    override fun invoke(it: Exception) {
        selection.setResult(16, -1)
    }

}
