/*
 * Handles the pinpad's application-selection menu: with one candidate it answers at once,
 * otherwise it asks the payment core to choose and writes the choice or cancellation back into the
 * menu result.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import br.com.calnolio.payment.domain.interfaces.PaymentApi
import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks
import br.com.calnolio.selvetix.pal.hal.extensions.scopedAppSel
import br.com.calnolio.selvetix.pal.hal.extensions.toArrayCandidateAppInfo
import kotlinx.coroutines.CoroutineScope

internal class DescriptiveProcessAppSelection(
    val controller: CardProcessorController,
    private val coreEmvCallback: PaymentApi.EmvCallback,
    private val scope: CoroutineScope
) : (Int, String, Array<PinpadCallbacks.MenuItem>, PinpadCallbacks.MenuResult) -> Unit {
    override fun invoke(
        id: Int,
        name: String,
        items: Array<PinpadCallbacks.MenuItem>,
        selection: PinpadCallbacks.MenuResult
    ) {

        // A lone candidate needs no prompt: status 0, index 0.
        if (items.size == 1) {
            selection.setResult(0, 0)
        } else {
            // The two callbacks deliver the chosen index or the failure into selection.
            coreEmvCallback.scopedAppSel(
                items.toArrayCandidateAppInfo(DescriptiveProcessAidType(this)),
                DescriptiveProcessSelectApp(selection),
                DescriptiveProcessSelectCancel(selection),
                scope
            )
        }
    }
}
