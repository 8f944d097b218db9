/*
 * Handles pinpad display events, passing card-reading notice to the listener once per shared flag;
 * every event is acknowledged with 0.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import br.com.calnolio.payment.domain.interfaces.ReadCardInfoListener
import br.com.calnolio.selvetix.pal.hal.extensions.scopedOnCardReading
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

/**
 * Notifica o início da leitura apenas na primeira detecção de cartão (tipo 1).
 */
internal class CardProcessorEventReadCardDetector(
    private val cardDetected: Ref.BooleanRef,
    private val readCardInfoListener: ReadCardInfoListener,
    private val scope: CoroutineScope
) {
    operator fun invoke(type: Int, text: String): Int {
        if (type == 1) {
            // The flag is a Ref owned by the caller, so the guard survives across calls until they
            // reset it.
            if (!cardDetected.element) {
                cardDetected.element = true
                readCardInfoListener.scopedOnCardReading(scope)
            }
        }
        // Types other than 1 are ignored but still answered with 0.
        return 0
    }
}
