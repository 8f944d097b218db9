package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.pin

import android.media.MediaPlayer
import br.com.calnolio.payment.domain.interfaces.PaymentApi

/**
 * Turns the pinpad's count of typed PIN digits into the PIN callback's steps: one more digit
 * increments (with a beep), one less removes, none erases.
 */
class PinKeyEvent(private val callback: PaymentApi.EmvPinCallback, private val beep: MediaPlayer) {
    private var digits = 0

    fun pinKeyListener(count: Int) {
        when {
            count <= 0 -> callback.erasePinData()
            count > digits -> callback.incrementPinData().also { beepEvent() }
            count < digits -> callback.removePinData()
        }
        digits = maxOf(count, 0)
    }

    fun beepEvent() {
        beep.start()
    }
}
