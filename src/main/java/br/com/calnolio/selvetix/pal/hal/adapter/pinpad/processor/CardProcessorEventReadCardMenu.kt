package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks

/**
 * Responde a qualquer menu do pinpad com o resultado (0, 0).
 */
internal object CardProcessorEventReadCardMenu {
    @Suppress("UNUSED_PARAMETER")
    operator fun invoke(
        type: Int,
        text: String,
        items: Array<PinpadCallbacks.MenuItem?>,
        result: PinpadCallbacks.MenuResult
    ) {
        // Answers (0, 0) regardless of type, text or items, including an empty items array.
        result.setResult(0, 0)
    }
}
