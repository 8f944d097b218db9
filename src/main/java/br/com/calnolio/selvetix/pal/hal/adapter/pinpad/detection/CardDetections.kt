package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.detection

import br.com.calnolio.payment.domain.interfaces.InternalFlow
import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.exception.PinpadException
import br.com.calnolio.selvetix.hal.api.bc.ext.removeCardOrThrows
import br.com.calnolio.selvetix.pal.hal.adapter.pinpad.command.detectPresence
import br.com.calnolio.selvetix.pal.hal.extensions.activeOnCardRemoved
import br.com.calnolio.selvetix.pal.hal.extensions.activeOnRemoveCard

/**
 * Waits for the card to be removed if one is present.
 * @return true removed false no card to be removed
 */
suspend fun Pinpad.detectRemoval(removeCardListener: InternalFlow.RemoveCardListener): Boolean {

    try {
        if (!detectPresence()) {
            // No card to be removed. go ahead
            return false
        }

        removeCardListener.activeOnRemoveCard()

        this.removeCardOrThrows("")

        removeCardListener.activeOnCardRemoved()
    } catch (e: PinpadException) {
        // result code 13 is tolerated, any other is rethrown
        if (e.result.resultCode != 13) {
            // A code 13 from detectPresence or removeCardOrThrows also falls through to return
            // true. Then activeOnCardRemoved may not have been called.
            throw e
        }
    }

    return true
}

/**
 * The same wait with the pinpad as an argument (a JVM name apart from the extension's).
 */
@JvmName("detectRemovalOf")
suspend fun detectRemoval(pinpad: Pinpad, listener: InternalFlow.RemoveCardListener): Boolean = pinpad.detectRemoval(listener)
