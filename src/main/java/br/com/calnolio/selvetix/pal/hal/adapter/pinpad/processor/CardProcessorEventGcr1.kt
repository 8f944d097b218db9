/*
 * On invocation, starts the beep on the outer processor's controller.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

internal class CardProcessorEventGcr1(
    private val outer: CardProcessorEventProcess
) {
    suspend operator fun invoke() = outer.controller.beep.start()
}
