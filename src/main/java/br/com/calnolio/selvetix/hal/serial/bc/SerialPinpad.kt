/*
 * Adapts the Pinpad API to a message protocol: most operations become one three-letter command,
 * sent through a Protocol that is layered over a Comm link. handleCommand sends the message and
 * then works in one of two ways. Without a callback it blocks for a single reply. With a callback
 * it starts a background thread that passes NTM notifications to onEvent and hands the first other
 * message to the callback. Every command method and that thread share the com and proto fields.
 * open(input) is the path that configures the link and starts the protocol before it sends OPN.
 */
package br.com.calnolio.selvetix.hal.serial.bc

import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks
import br.com.calnolio.selvetix.hal.api.bc.PinpadResult
import br.com.calnolio.selvetix.hal.api.bc.PinpadResultCallback
import br.com.calnolio.selvetix.hal.serial.bc.comm.BTComm
import br.com.calnolio.selvetix.hal.serial.bc.comm.Comm
import br.com.calnolio.selvetix.hal.serial.bc.protocol.Protocol
import br.com.calnolio.selvetix.hal.serial.bc.protocol.ProtocolManager
import br.com.calnolio.selvetix.hal.serial.bc.protocol.ProtocolMessage

import kotlin.concurrent.thread

import org.slf4j.LoggerFactory

/**
 * Both fields are fixed at construction and never reassigned; each command call and each reader
 * thread goes through the same proto.
 */
class SerialPinpad : Pinpad {
    private val com: Comm
    private val proto: Protocol

    /**
     * Builds its own BTComm and wraps it in a ProtocolManager, so all traffic goes over that link.
     */
    constructor(properties: Map<String, Any?>, flags: MutableMap<String, Any?>, callbacks: PinpadCallbacks) : super(properties, flags, callbacks) {
        com = BTComm()
        proto = ProtocolManager(com)
    }

    /**
     * Stores both objects as given; nothing here checks that proto actually uses com.
     */
    constructor(properties: Map<String, Any?>, flags: MutableMap<String, Any?>, callbacks: PinpadCallbacks, com: Comm, proto: Protocol) : super(properties, flags, callbacks) {
        this.com = com
        this.proto = proto
    }

    /**
     * Returns true when the message is an NTM notification, so consumeAllMessages keeps reading;
     * any other command returns false and is treated as the reply. The event always carries code 0
     * and the first parameter as text. An NTM with no parameters throws inside the try, is only
     * logged, and still counts as consumed.
     */
    private fun onMessage(ntm: ProtocolMessage): Boolean {
        if (ntm.command == NTM) {
            logger.debug("Received a message '{}'", ntm)
            try {
                callbacks.onEvent(0, ntm.params[0].toString())
            } catch (e: Exception) {
                logger.error("Exception while calling Message callback", e)
            }
            return true
        }
        return false
    }

    /**
     * Shields the protocol path from the abort callback: a throwing onAbort is logged and nothing
     * propagates.
     */
    private fun onAbort() {
        try {
            callbacks.onAbort()
        } catch (e: Exception) {
            logger.error("Exception while calling onAbort callback", e)
        }
    }

    /**
     * The send sits outside any try, so a failing proto.send reaches the caller. On the blocking
     * path, a null reply (via !!) or any receive or convert exception yields code 40. On the
     * callback path the method returns 0 right away, meaning only "sent"; the real outcome is
     * delivered later to the callback.
     */
    private fun handleCommand(cmd: String, params: Array<String> = emptyArray(), callback: PinpadResultCallback? = null): PinpadResult {
        proto.send(ProtocolMessage(cmd, params = params))
        return if (callback == null) {
            try {
                proto.receive()!!.toPinpadResult()
            } catch (e: Exception) {
                logger.error("Unknown error receiving response", e)
                PinpadResult(cmd, 40)
            }
        } else {
            processingResponse(cmd, callback)
            PinpadResult(cmd, 0)
        }
    }

    /**
     * kotlin.concurrent.thread starts the thread at once; the returned Thread is ignored by
     * handleCommand. A receive failure or null reply lands in the outer catch: it is logged as
     * aborted, onAbort fires, and the result callback is never called. A throwing result callback
     * is caught by the inner try instead, so it does not count as an abort.
     */
    private fun processingResponse(cmd: String, callback: PinpadResultCallback) = thread {
        try {
            consumeAllMessages().toPinpadResult().also { result ->
                try {
                    logger.trace("Calling Callback with {}", result)
                    callback.onPinpadResult(result)
                } catch (e: Exception) {
                    logger.error("Exception while calling callback", e)
                }
            }
        } catch (e: Exception) {
            logger.error("command '{}' was aborted", cmd)
            onAbort()
        }
    }

    /**
     * Reads until a non-NTM message arrives. For example, if NTM, NTM and then a GCR reply arrive
     * in that order, onEvent runs twice and the GCR message is returned. A null from receive
     * throws and ends the loop.
     */
    private fun consumeAllMessages(): ProtocolMessage {
        while (true) {
            val msg = proto.receive()!!
            if (!onMessage(msg)) {
                return msg
            }
        }
    }

    /**
     * Sets up the connection, starts the protocol and sends the OPN command.
     * @param input connection address handed to [Comm.setup]
     * @return result code
     */
    override fun open(input: String): Int {
        logger.trace("open(input = {})", input)

        // first holds the result code and second records whether a step failed. Once a step fails,
        // the later steps are skipped and 40 is returned.
        var error = Pair(16, false)
        try {
            // The address is passed as the only entry of the setup map.
            com.setup(mapOf("" to input))
        } catch (e: Exception) {
            logger.error("Unknown error setting up connection", e)
            error = Pair(40, true)
        }

        if (!error.second) {
            try {
                proto.start()
            } catch (e: Exception) {
                logger.error("Unknown error starting protocol", e)
                error = Pair(40, true)
            }
        }

        if (!error.second) {
            // The overall result becomes the OPN reply code, including 40 when handleCommand could
            // not receive a reply.
            error = Pair(handleCommand("OPN").resultCode, false)
        }

        logger.trace("open = {}", error.first)
        return error.first
    }

    /**
     * Never touches the link or protocol; it always returns 18.
     */
    override fun open(): Int {
        logger.trace("open()")
        val errorCode = 18
        logger.trace("open = {}", errorCode)
        return errorCode
    }

    /**
     * Only delegates to proto.abort. onAbort reaches callers solely from a reader thread whose
     * receive fails.
     */
    override fun abort() {
        logger.trace("abort()")
        proto.abort()
        logger.trace("abort")
    }

    override fun getInfo(input: String): PinpadResult {
        logger.trace("getInfo(input = {})", input)
        val pinpadResult = handleCommand("GIN", arrayOf(input))
        logger.trace("getInfo = {}", pinpadResult)
        return pinpadResult
    }

    /**
     * The returned code is 0 once RMC is sent; the card-removal result arrives on result from the
     * reader thread.
     */
    override fun removeCard(input: String, result: PinpadResultCallback): Int {
        logger.trace("removeCard(input = {}, result = {})", input, result)
        val errorCode = handleCommand("RMC", arrayOf(input), result).resultCode
        logger.trace("removeCard = {}", errorCode)
        return errorCode
    }

    /**
     * Sends GCR with no parameters and waits for the reply here, unlike getCard, which sends GCR
     * with input and answers through a callback.
     */
    override fun resumeGetCard(): Int {
        logger.trace("resumeGetCard()")
        val errorCode = handleCommand("GCR").resultCode
        logger.trace("resumeGetCard = {}", errorCode)
        return errorCode
    }

    override fun getCard(input: String, result: PinpadResultCallback): Int {
        logger.trace("getCard(input = {}, result = {})", input, result)
        val errorCode = handleCommand("GCR", arrayOf(input), result).resultCode
        logger.trace("getCard = {}", errorCode)
        return errorCode
    }

    override fun goOnChip(input: String, result: PinpadResultCallback): Int {
        logger.trace("goOnChip(input = {}, result = {})", input, result)
        val errorCode = handleCommand("GOC", arrayOf(input), result).resultCode
        logger.trace("goOnChip = {}", errorCode)
        return errorCode
    }

    /**
     * The parameters are sent in the order input, tags, tagsOpt.
     */
    override fun goOnChip(input: String, tags: String, tagsOpt: String, result: PinpadResultCallback): Int {
        logger.trace("goOnChip(input = {}, tags = {}, tagsOpt = {}, result = {})", input, tags, tagsOpt, result)
        val errorCode = handleCommand("GOC", arrayOf(input, tags, tagsOpt), result).resultCode
        logger.trace("goOnChip = {}", errorCode)
        return errorCode
    }

    override fun finishChip(input: String): PinpadResult {
        logger.trace("finishChip(input = {})", input)
        val pinpadResult = handleCommand("FNC", arrayOf(input))
        logger.trace("finishChip = {}", pinpadResult)
        return pinpadResult
    }

    /**
     * Sends input and tags, in that order, and blocks for the FNC reply.
     */
    override fun finishChip(input: String, tags: String): PinpadResult {
        logger.trace("finishChip(input = {}, tags = {})", input, tags)
        val pinpadResult = handleCommand("FNC", arrayOf(input, tags))
        logger.trace("finishChip = {}", pinpadResult)
        return pinpadResult
    }

    override fun getPIN(input: String, result: PinpadResultCallback): Int {
        logger.trace("getPIN(input = {}, result = {})", input, result)
        val errorCode = handleCommand("GPN", arrayOf(input), result).resultCode
        logger.trace("getPIN = {}", errorCode)
        return errorCode
    }

    override fun display(input: String): Int {
        logger.trace("display(input = {})", input)
        val errorCode = handleCommand("DSP", arrayOf(input)).resultCode
        logger.trace("display = {}", errorCode)
        return errorCode
    }

    override fun displayEx(input: String): Int {
        logger.trace("displayEx(input = {})", input)
        val errorCode = handleCommand("DEX", arrayOf(input)).resultCode
        logger.trace("displayEx = {}", errorCode)
        return errorCode
    }

    override fun checkEvent(input: String, result: PinpadResultCallback): Int {
        logger.trace("checkEvent(input = {}, result = {})", input, result)
        val errorCode = handleCommand("CKE", arrayOf(input), result).resultCode
        logger.trace("checkEvent = {}", errorCode)
        return errorCode
    }

    override fun encryptBuffer(input: String): PinpadResult {
        logger.trace("encryptBuffer(input = {})", input)
        val pinpadResult = handleCommand("ENB", arrayOf(input))
        logger.trace("encryptBuffer = {}", pinpadResult)
        return pinpadResult
    }

    override fun getDUKPT(input: String): PinpadResult {
        logger.trace("getDUKPT(input = {})", input)
        val pinpadResult = handleCommand("GDU", arrayOf(input))
        logger.trace("getDUKPT = {}", pinpadResult)
        return pinpadResult
    }

    override fun getTimeStamp(input: String): PinpadResult {
        logger.trace("getTimeStamp(input = {})", input)
        val pinpadResult = handleCommand("GTS", arrayOf(input))
        logger.trace("getTimeStamp = {}", pinpadResult)
        return pinpadResult
    }

    override fun tableLoadInit(input: String): Int {
        logger.trace("tableLoadInit(input = {})", input)
        val errorCode = handleCommand("TLI", arrayOf(input)).resultCode
        logger.trace("tableLoadInit = {}", errorCode)
        return errorCode
    }

    override fun tableLoadRec(input: String): Int {
        logger.trace("tableLoadRec(input = {})", input)
        val errorCode = handleCommand("TLR", arrayOf(input)).resultCode
        logger.trace("tableLoadRec = {}", errorCode)
        return errorCode
    }

    /**
     * Sends TLE with no parameters, so the message carries an empty array.
     */
    override fun tableLoadEnd(): Int {
        logger.trace("tableLoadEnd()")
        val errorCode = handleCommand("TLE").resultCode
        logger.trace("tableLoadEnd = {}", errorCode)
        return errorCode
    }

    override fun defineWKPAN(input: String): PinpadResult {
        logger.trace("defineWKPAN(input = {})", input)
        val pinpadResult = handleCommand("DWK", arrayOf(input))
        logger.trace("defineWKPAN = {}", pinpadResult)
        return pinpadResult
    }

    override fun genericCmd(input: String, result: PinpadResultCallback): Int {
        logger.trace("genericCmd(input = {}, result = {})", input, result)
        val errorCode = handleCommand("GEN", arrayOf(input), result).resultCode
        logger.trace("genericCmd = {}", errorCode)
        return errorCode
    }

    override fun chipDirect(input: String, result: PinpadResultCallback): Int {
        logger.trace("chipDirect(input = {}, result = {})", input, result)
        val errorCode = handleCommand("CHP", arrayOf(input), result).resultCode
        logger.trace("chipDirect = {}", errorCode)
        return errorCode
    }

    override fun getKey(result: PinpadResultCallback): Int {
        logger.trace("getKey(result = {})", result)
        // The callback is passed by name because getKey has no parameters and params keeps its
        // empty default.
        val errorCode = handleCommand("GKY", callback = result).resultCode
        logger.trace("getKey = {}", errorCode)
        return errorCode
    }

    override fun changeParameter(input: String): Int {
        logger.trace("changeParameter(input = {})", input)
        val errorCode = handleCommand("CNG", arrayOf(input)).resultCode
        logger.trace("changeParameter = {}", errorCode)
        return errorCode
    }

    /**
     * Only sends CLO and returns its reply code; com and proto are left as they are by this
     * method.
     */
    override fun close(): Int {
        logger.trace("close()")
        val errorCode = handleCommand("CLO").resultCode
        logger.trace("close = {}", errorCode)
        return errorCode
    }

    override fun close(input: String): Int {
        logger.trace("close(input = {})", input)
        val errorCode = handleCommand("CLO", arrayOf(input)).resultCode
        logger.trace("close = {}", errorCode)
        return errorCode
    }

    companion object {
        /**
         * Command name that marks a notification rather than a reply; onMessage compares against
         * it.
         */
        private const val NTM = "NTM"
        /**
         * One logger shared by all instances, named by a fixed string rather than by the class.
         */
        private val logger = LoggerFactory.getLogger("SerialPinpad")
    }
}
