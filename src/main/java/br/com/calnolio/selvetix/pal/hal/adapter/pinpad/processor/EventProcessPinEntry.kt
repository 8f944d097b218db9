/*
 * Passes the integer argument of a PIN-entry callback to the activity's display hook, if set, and
 * to the key listener; always returns 0.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.pin.PinKeyEvent

internal class EventProcessPinEntry(private val pinKeyEvent: PinKeyEvent) : (String, Long, Int) -> Int {
    override fun invoke(s: String, l: Long, i: Int): Int {
        StonePedActivity.onShowPinEntry?.invoke(i)
        pinKeyEvent.pinKeyListener(i)
        return 0
    }
}
