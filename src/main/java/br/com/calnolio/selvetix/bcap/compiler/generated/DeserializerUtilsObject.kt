/*
 * Exposes the String deserialize extensions as static methods on one object, so Java callers can
 * write DeserializerUtils.deserializeCardData(data) and the like. Each method only forwards its
 * argument to the matching extension.
 */
package br.com.calnolio.selvetix.bcap.compiler.generated

/**
 * The String extensions of DeserializerUtils.kt under the object name its callers use.
 */
object DeserializerUtils {
    @JvmStatic
    fun deserializeCardData(data: String) = data.deserializeCardData()

    @JvmStatic
    fun deserializeSmartCardTransactionOutput(data: String) = data.deserializeSmartCardTransactionOutput()

    @JvmStatic
    fun deserializePinCryptInfo(data: String) = data.deserializePinCryptInfo()

    @JvmStatic
    fun deserializeCardEventTracks(data: String) = data.deserializeCardEventTracks()

    @JvmStatic
    fun deserializeCardProcessTracks(data: String) = data.deserializeCardProcessTracks()
}
