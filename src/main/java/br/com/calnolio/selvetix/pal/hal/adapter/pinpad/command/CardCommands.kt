package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.command

import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.ext.genericCmdOrThrows
import br.com.calnolio.selvetix.pal.hal.extensions.prefixWithLen

const val gen04Len = 3
const val genLen = 3

/**
 * Sends a generic command asking whether a card is present.
 * Returns false when the response status after the first 3 characters starts with "00".
 */
suspend fun Pinpad.detectPresence(): Boolean {
    // -- Parameters
    val tnrHsmTag = "04"
    val cmdLen = "004"
    val tnrVspTag = "01"
    val cardInsertedAcr = "4"
    val cardq = "0"
    val noCardStatus = "0"

    // Builds "04" + "004" + "01" + "4" + "0" = "040040140".
    val initByte = tnrHsmTag + cmdLen + tnrVspTag + cardInsertedAcr + cardq
    val result = genericCmdOrThrows(initByte)
    // Skips the first 3 response characters; a status starting "00" means no card.
    return !result.drop(3).startsWith(cardq + noCardStatus)
}

/**
 * Requests the given tags through a generic command and returns the response without its first 6 characters.
 */
suspend fun Pinpad.retrieveTags(tags: String): String {
    // Shadows the top-level gen04Len. For example, 4-character tags give 9, padded to "009". Above
    // 999 the field grows past 3 digits.
    val gen04Len = tags.length + 5
    val fullCommand = "04" +
            gen04Len.toString().padStart(3, '0') +
            "04" +
            tags.prefixWithLen()
    val result = genericCmdOrThrows(fullCommand)
    return result.drop(6)
}
