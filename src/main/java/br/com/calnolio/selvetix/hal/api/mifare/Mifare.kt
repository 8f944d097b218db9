package br.com.calnolio.selvetix.hal.api.mifare

/**
 * Abstraction to deal with MIFARE features
 */
abstract class Mifare(val properties: Map<String, Any?>) {

    /**
     * Look for all detectable MIFARE tags at range
     * @param mifareCallback Callback for returning the status of this call
     */
    abstract fun detectCards(mifareCallback: MifareCardCallback)

    /**
     * Stop the task that is looking for all MIFARE tags at range
     */
    abstract fun cancelDetection()

    /**
     * Powers off all detected MIFARE tags
     */
    abstract fun powerOff()

    /**
     * Activates a class A electronic tag.
     * @return See [MifareErrorCode]
     */
    abstract fun activateCard(): Int

    /**
     * Authenticates a MIFARE sector with the specified key.
     * @param keyType Defines if the informed key is a type A or B
     * @param key Value of the key used to authenticate  the selected [sector]
     * @return See [MifareErrorCode]
     */
    abstract fun authenticateSector(keyType: MifareKeyType, key: ByteArray, sector: Byte): Int

    /**
     * Increments the value of a MIFARE block verification byte.
     * @param value Value to be added to the block
     * @return See [MifareErrorCode]
     */
    abstract fun incrementValue(sector: Byte, block: Byte, value: Byte = 1): Int

    /**
     * Decrements the value of a MIFARE block verification byte.
     * @param value Value to be dismissed from the block
     * @return See [MifareErrorCode]
     */
    abstract fun decrementValue(sector: Byte, block: Byte, value: Byte = 1): Int

    /**
     * Backup the value of a MIFARE block to another block in the same sector.
     * @return See [MifareErrorCode]
     */
    abstract fun backupBlock(sector: Byte, srcBlock: Byte, dstBlock: Byte): Int

    /**
     * Restore the value of a MIFARE block from another block in the same sector.
     * @return See [MifareErrorCode]
     */
    abstract fun restoreBlock(sector: Byte, srcBlock: Byte, dstBlock: Byte): Int

    /**
     * Writes data on the specified block.
     * @return See [MifareErrorCode]
     */
    abstract fun writeBlock(sector: Byte, block: Byte, data: ByteArray): Int

    /**
     * Reads block contents from a specified block in the MIFARE
     * @param data Value of the content of the block which was read
     * @return See [MifareErrorCode]
     */
    abstract fun readBlock(sector: Byte, block: Byte, data: ByteArray): Int

}
