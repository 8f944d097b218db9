/*
 * Starts the controller's beep from a coroutine; invoke suspends while start runs.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

internal class DescriptiveProcessBeepOne(private val controller: CardProcessorController) {

    suspend operator fun invoke() {
        controller.beep.start()
    }
}
