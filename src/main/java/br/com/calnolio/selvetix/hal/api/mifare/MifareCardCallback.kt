package br.com.calnolio.selvetix.hal.api.mifare

/**
 * Outcome of a MIFARE detection: the tag's UUID, or a [MifareErrorCode].
 */
interface MifareCardCallback {
    fun onSuccess(uuid: ByteArray)
    fun onError(errorCode: Int)
}
