/*
 * Declares the abstract pinpad device API that concrete drivers extend. Each driver is built with
 * a read-only property map, a runtime map that can be written while it runs, and a PinpadCallbacks
 * object for user-facing prompts. Operations come in two shapes: those returning PinpadResult
 * answer directly with a command tag, output text and code, while those taking a
 * PinpadResultCallback return only an Int status. Int codes fit the document's isNotOK rule, where
 * zero is success and any other value can be turned into a PinpadException.
 */
package br.com.calnolio.selvetix.hal.api.bc

abstract class Pinpad(
    val properties: Map<String, Any?>,
    val runtimeProperties: MutableMap<String, Any?>,
    val callbacks: PinpadCallbacks
) {

    abstract fun resumeGetCard(): Int
    abstract fun close(): Int
    abstract fun open(): Int
    abstract fun goOnChip(
        amountInfo: String,
        pinpadResultCallback: PinpadResultCallback
    ): Int

    abstract fun goOnChip(
        amountInfo: String,
        cardTypeEnable: String,
        msgDisplayTable: String,
        pinpadResultCallback: PinpadResultCallback
    ): Int

    abstract fun tableLoadInit(tableID: String): Int

    abstract fun tableLoadRec(tableRecords: String): Int

    abstract fun tableLoadEnd(): Int

    abstract fun defineWKPAN(wkpanInfo: String): PinpadResult

    abstract fun getCard(
        timeout: String,
        pinpadResultCallback: PinpadResultCallback
    ): Int

    /**
     * By default onlyCardTypes is ignored and the call falls back to the two-argument getCard, so
     * drivers that can filter card types must override this.
     */
    open fun getCard(
        timeout: String,
        onlyCardTypes: String,
        pinpadResultCallback: PinpadResultCallback
    ): Int = getCard(timeout, pinpadResultCallback)

    abstract fun checkEvent(passString: String, pinpadResultCallback: PinpadResultCallback): Int

    abstract fun removeCard(removeMessage: String, pinpadResultCallback: PinpadResultCallback): Int

    abstract fun finishChip(approved: String): PinpadResult

    abstract fun finishChip(approved: String, script: String): PinpadResult

    abstract fun chipDirect(commands: String, pinpadResultCallback: PinpadResultCallback): Int

    abstract fun getPIN(pinpadParams: String, pinpadResultCallback: PinpadResultCallback): Int

    abstract fun encryptBuffer(buffer: String): PinpadResult

    abstract fun getDUKPT(pinpadParams: String): PinpadResult

    abstract fun getKey(pinpadResultCallback: PinpadResultCallback): Int

    abstract fun display(msg: String): Int

    abstract fun displayEx(msg: String): Int

    abstract fun getInfo(type: String): PinpadResult

    abstract fun changeParameter(info: String): Int

    abstract fun getTimeStamp(mode: String): PinpadResult

    abstract fun open(pathLib: String): Int

    abstract fun close(pathLib: String): Int

    abstract fun genericCmd(commands: String, pinpadResultCallback: PinpadResultCallback): Int

    abstract fun abort()
}
