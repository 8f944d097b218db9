/*
 * Mifare card access for the serial platform. Every operation, from card detection through block
 * reads and writes, value changes, backup, restore and power-off, throws NotImplementedError
 * without reading its arguments. Callers that reach it through the Mifare base type therefore get
 * an exception instead of a status code, even from the methods declared to return Int. The
 * constructor passes properties straight to the Mifare base class and keeps nothing itself.
 */
package br.com.calnolio.selvetix.hal.serial.mifare

import br.com.calnolio.selvetix.hal.api.mifare.Mifare
import br.com.calnolio.selvetix.hal.api.mifare.MifareCardCallback
import br.com.calnolio.selvetix.hal.api.mifare.MifareKeyType

@Suppress("UNUSED_PARAMETER")
internal class SerialMifare(properties: Map<String, Any?>) : Mifare(properties) {

    /**
     * The callback is never invoked, because the method throws first.
     */
    override fun detectCards(mifareCallback: MifareCardCallback) {
        throw NotImplementedError()
    }

    override fun cancelDetection() {
        throw NotImplementedError()
    }

    override fun activateCard(): Int {
        throw NotImplementedError()
    }

    override fun authenticateSector(keyType: MifareKeyType, key: ByteArray, sector: Byte): Int {
        throw NotImplementedError()
    }

    override fun readBlock(sector: Byte, block: Byte, data: ByteArray): Int {
        throw NotImplementedError()
    }

    override fun writeBlock(sector: Byte, block: Byte, data: ByteArray): Int {
        throw NotImplementedError()
    }

    override fun incrementValue(sector: Byte, block: Byte, value: Byte): Int {
        throw NotImplementedError()
    }

    override fun decrementValue(sector: Byte, block: Byte, value: Byte): Int {
        throw NotImplementedError()
    }

    override fun backupBlock(sector: Byte, srcBlock: Byte, dstBlock: Byte): Int {
        throw NotImplementedError()
    }

    override fun restoreBlock(sector: Byte, srcBlock: Byte, dstBlock: Byte): Int {
        throw NotImplementedError()
    }

    override fun powerOff() {
        throw NotImplementedError()
    }
}
