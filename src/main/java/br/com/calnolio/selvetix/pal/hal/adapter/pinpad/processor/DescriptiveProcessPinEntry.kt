/*
 * Forwards the integer argument of a PIN-entry callback to the activity's optional display hook
 * and the key listener, then always returns 0.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.pin.PinKeyEvent

internal class DescriptiveProcessPinEntry(private val pinKeyEvent: PinKeyEvent) : (String, Long, Int) -> Int {
    override fun invoke(s: String, l: Long, i: Int): Int {
        StonePedActivity.onShowPinEntry?.invoke(i)
        pinKeyEvent.pinKeyListener(i)
        return 0
    }
}
