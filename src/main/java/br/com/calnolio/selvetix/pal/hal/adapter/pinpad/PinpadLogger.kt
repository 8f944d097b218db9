/*
 * Decorates a HAL Pinpad so that each call is logged at debug level and then forwarded to the
 * wrapped instance. Each override goes through log, which writes a '>' line before the call and a
 * '<' line with the answer after it. The answer is returned unchanged. The wrapper is built with
 * the wrapped pinpad's properties, runtime map and callbacks, and these are the original
 * callbacks, not a PinpadCallbacksLogger. The nested PinpadCallbacksLogger logs the callbacks
 * raised toward the caller, and both classes write to one logger.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad

import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks
import br.com.calnolio.selvetix.hal.api.bc.PinpadResultCallback
import org.slf4j.LoggerFactory

// Wraps a pinpad so that every call to it, and its answer, is logged
class PinpadLogger(private val original: Pinpad) : Pinpad(
    original.properties, original.runtimeProperties, original.callbacks
) {
    /**
     * If the block throws, the exception propagates with no '<' line, so a failed call leaves only
     * its '>' entry. For example, open() returning 0 logs '> open()' and then '< open() = 0'.
     */
    private fun <T> log(call: String, block: () -> T): T {
        logger.debug("> {}", call)
        return block().also { logger.debug("< {} = {}", call, it) }
    }

    /**
     * abort and the overrides without a declared type take their return type from the wrapped call
     * through log's type parameter.
     */
    override fun abort() = log("abort()") { original.abort() }
    override fun open(): Int = log("open()") { original.open() }
    override fun open(pathLib: String): Int = log("open($pathLib)") { original.open(pathLib) }
    override fun close(): Int = log("close()") { original.close() }
    override fun close(pathLib: String): Int = log("close($pathLib)") { original.close(pathLib) }
    /**
     * The table-load steps are logged one by one, so a load appears as init, each record and end
     * in the order of the calls.
     */
    override fun tableLoadInit(tableID: String): Int = log("tableLoadInit($tableID)") { original.tableLoadInit(tableID) }
    /**
     * Arguments are interpolated into the call text unchanged, so the log holds each full record
     * string.
     */
    override fun tableLoadRec(tableRecords: String): Int = log("tableLoadRec($tableRecords)") { original.tableLoadRec(tableRecords) }
    override fun tableLoadEnd(): Int = log("tableLoadEnd()") { original.tableLoadEnd() }
    override fun display(msg: String): Int = log("display($msg)") { original.display(msg) }
    override fun displayEx(msg: String): Int = log("displayEx($msg)") { original.displayEx(msg) }
    override fun changeParameter(info: String): Int = log("changeParameter($info)") { original.changeParameter(info) }
    override fun resumeGetCard(): Int = log("resumeGetCard()") { original.resumeGetCard() }
    override fun getDUKPT(pinpadParams: String) = log("getDUKPT($pinpadParams)") { original.getDUKPT(pinpadParams) }
    override fun getInfo(type: String) = log("getInfo($type)") { original.getInfo(type) }
    override fun defineWKPAN(wkpanInfo: String) = log("defineWKPAN($wkpanInfo)") { original.defineWKPAN(wkpanInfo) }
    override fun encryptBuffer(buffer: String) = log("encryptBuffer($buffer)") { original.encryptBuffer(buffer) }
    override fun getTimeStamp(mode: String) = log("getTimeStamp($mode)") { original.getTimeStamp(mode) }
    override fun finishChip(approved: String) = log("finishChip($approved)") { original.finishChip(approved) }
    override fun finishChip(approved: String, script: String) = log("finishChip($approved, $script)") { original.finishChip(approved, script) }
    /**
     * For commands that take a result callback, only the immediate return code is logged. The
     * callback is passed through unwrapped, and its later results do not appear here.
     */
    override fun checkEvent(passString: String, pinpadResultCallback: PinpadResultCallback): Int =
        log("checkEvent($passString)") { original.checkEvent(passString, pinpadResultCallback) }
    override fun chipDirect(commands: String, pinpadResultCallback: PinpadResultCallback): Int =
        log("chipDirect($commands)") { original.chipDirect(commands, pinpadResultCallback) }
    override fun genericCmd(commands: String, pinpadResultCallback: PinpadResultCallback): Int =
        log("genericCmd($commands)") { original.genericCmd(commands, pinpadResultCallback) }
    override fun getCard(timeout: String, pinpadResultCallback: PinpadResultCallback): Int =
        log("getCard($timeout)") { original.getCard(timeout, pinpadResultCallback) }
    override fun getCard(timeout: String, onlyCardTypes: String, pinpadResultCallback: PinpadResultCallback): Int =
        log("getCard($timeout, $onlyCardTypes)") { original.getCard(timeout, onlyCardTypes, pinpadResultCallback) }
    override fun getKey(pinpadResultCallback: PinpadResultCallback): Int = log("getKey()") { original.getKey(pinpadResultCallback) }
    override fun getPIN(pinpadParams: String, pinpadResultCallback: PinpadResultCallback): Int =
        log("getPIN($pinpadParams)") { original.getPIN(pinpadParams, pinpadResultCallback) }
    override fun goOnChip(amountInfo: String, pinpadResultCallback: PinpadResultCallback): Int =
        log("goOnChip($amountInfo)") { original.goOnChip(amountInfo, pinpadResultCallback) }
    /**
     * The call text lists all three strings in the order they are forwarded.
     */
    override fun goOnChip(amountInfo: String, cardTypeEnable: String, msgDisplayTable: String, pinpadResultCallback: PinpadResultCallback): Int =
        log("goOnChip($amountInfo, $cardTypeEnable, $msgDisplayTable)") {
            original.goOnChip(amountInfo, cardTypeEnable, msgDisplayTable, pinpadResultCallback)
        }
    override fun removeCard(removeMessage: String, pinpadResultCallback: PinpadResultCallback): Int =
        log("removeCard($removeMessage)") { original.removeCard(removeMessage, pinpadResultCallback) }

    /**
     * Logs each callback the HAL pinpad raises before passing it on.
     */
    class PinpadCallbacksLogger(private val cb: PinpadCallbacks) : PinpadCallbacks {
        /**
         * Logged only after the callback returns, with its answer. A callback that throws leaves
         * no line.
         */
        override fun onShowPinEntry(message: String, minPins: Long, maxPins: Int): Int =
            cb.onShowPinEntry(message, minPins, maxPins).also { logger.debug("onShowPinEntry({}, {}, {}) = {}", message, minPins, maxPins, it) }

        override fun onShowMenu(mode: Int, param: String, aidList: Array<PinpadCallbacks.MenuItem>, result: PinpadCallbacks.MenuResult) {
            // Menus are logged before they are passed on, and the line shows only the number of
            // items, not the items.
            logger.debug("onShowMenu({}, {}, {} items)", mode, param, aidList.size)
            cb.onShowMenu(mode, param, aidList, result)
        }

        override fun onAbort() {
            // Logged before forwarding, so the abort is recorded even if the callback then throws.
            logger.debug("onAbort()")
            cb.onAbort()
        }

        /**
         * Like onShowPinEntry, this is logged after the answer is known, so the line pairs the
         * event with its result.
         */
        override fun onEvent(event: Int, param: String): Int =
            cb.onEvent(event, param).also { logger.debug("onEvent({}, {}) = {}", event, param, it) }
    }

    companion object {
        /**
         * The outer class and the nested callbacks logger both use this logger, since a nested
         * class can reach its outer class's companion.
         */
        private val logger = LoggerFactory.getLogger("PinpadLogger")
    }
}
