/*
 * Wraps Pinpad commands so that failures surface as exceptions instead of status codes.
 * Synchronous commands hand their status or PinpadResult to throwPalExceptionIfNotOK, along with a
 * three-letter command code. Callback commands become suspending calls that resume with the
 * callback's output string or with a PinpadException. Starting any callback command and calling
 * safeAbort share one lock. The wait for the callback itself happens after the lock is released.
 */
package br.com.calnolio.selvetix.hal.api.bc.ext

import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.PinpadResult
import br.com.calnolio.selvetix.hal.api.bc.PinpadResultCallback
import br.com.calnolio.selvetix.hal.api.bc.exception.PinpadException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.CancellationException
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * One lock shared by every Pinpad receiver in this file, so command starts and aborts on different
 * instances also serialize.
 */
private val lock = ReentrantLock()

/**
 * Blocks while a callback command is being started, and runs only once that start call has
 * returned; it does not wait for the callback.
 */
fun Pinpad.safeAbort() = lock.withLock { abort() }

fun Pinpad.openOrThrows() {
    // The command code passed alongside the status identifies which operation failed.
    throwPalExceptionIfNotOK(open(), "OPN")
}

fun Pinpad.openOrThrows(input: String) {
    throwPalExceptionIfNotOK(open(input), "OPN")
}

fun Pinpad.closeOrThrows() {
    throwPalExceptionIfNotOK(close(), "CLO")
}

fun Pinpad.closeOrThrows(input: String) {
    throwPalExceptionIfNotOK(close(input), "CLO")
}

fun Pinpad.tableLoadInitOrThrows(input: String) {
    throwPalExceptionIfNotOK(tableLoadInit(input), "TLI")
}

fun Pinpad.tableLoadRecOrThrows(input: String) {
    throwPalExceptionIfNotOK(tableLoadRec(input), "TLR")
}

fun Pinpad.tableLoadEndOrThrows() {
    throwPalExceptionIfNotOK(tableLoadEnd(), "TLE")
}

fun Pinpad.displayOrThrows(input: String) {
    throwPalExceptionIfNotOK(display(input), "DSP")
}

fun Pinpad.displayExOrThrows(input: String) {
    throwPalExceptionIfNotOK(displayEx(input), "DEX")
}

fun Pinpad.changeParameterOrThrows(input: String) {
    throwPalExceptionIfNotOK(changeParameter(input), "CNG")
}

fun Pinpad.resumeGetCardOrThrows() {
    throwPalExceptionIfNotOK(resumeGetCard(), "GCR")
}

/**
 * Checks that the given continuation is still active, throwing a [CancellationException] if it is not, so no
 * command is started for a caller that no longer awaits it.
 */
private fun ensureActive(cont: CancellableContinuation<String>) {
    if (!cont.isActive) throw CancellationException("[HAL API] Coroutine is not active in Pinpad")
}

/**
 * Converts a callback-based operation into a Kotlin coroutine-suspending operation.
 *
 *
 * For example:
 * `suspend fun foo(text: String): String = suspendDelegate("FOO", { i, c -> bar(i, c) }, text)`
 *
 * @param cmd   the command code reported in the thrown exception (e.g. GOC, GCR)
 * @param func  the callback-based pinpad function to be converted
 * @param input the input
 */
internal suspend fun suspendDelegate(
    cmd: String,
    func: (String, PinpadResultCallback) -> Int,
    input: String
): String = suspendCancellableCoroutine { cont ->
    lock.withLock {
        ensureActive(cont)
        // The lock covers only the start call and is released before the callback arrives, so
        // safeAbort can run during the wait. A non-OK return from func is thrown inside the
        // suspend block, which makes the coroutine fail immediately without waiting.
        throwPalExceptionIfNotOK(func(input, cont.callback()), cmd)
    }
}

/**
 * Result codes are checked with isNotOK. A failing result resumes the caller with a
 * PinpadException that wraps the whole result; otherwise the caller receives result.output.
 */
private fun CancellableContinuation<String>.callback() = callback { result ->
    if (isNotOK(result.resultCode)) resumeWithException(PinpadException(result))
    else resume(result.output)
}

/**
 * Adapts a lambda to the PinpadResultCallback interface that the pinpad functions require.
 */
private fun callback(onResult: (PinpadResult) -> Unit) = object : PinpadResultCallback {
    override fun onPinpadResult(pinpadResult: PinpadResult) {
        onResult(pinpadResult)
    }
}

suspend fun Pinpad.goOnChipOrThrows(input: String) = suspendDelegate("GOC", ::goOnChip, input)

/**
 * Synchronous commands return a PinpadResult directly and are not guarded by the lock; the result
 * is checked and only its output is returned.
 */
fun Pinpad.getDUKPTOrThrows(input: String) = getDUKPT(input).throwPalExceptionIfNotOK().output

fun Pinpad.getInfoOrThrows(input: String) = getInfo(input).throwPalExceptionIfNotOK().output

suspend fun Pinpad.getCardOrThrows(input: String) = suspendDelegate("GCR", ::getCard, input)

fun Pinpad.defineWKPANOrThrows(input: String) = defineWKPAN(input).throwPalExceptionIfNotOK().output

suspend fun Pinpad.checkEventOrThrows(input: String) = suspendDelegate("CKE", ::checkEvent, input)

suspend fun Pinpad.chipDirectOrThrows(input: String) = suspendDelegate("CHP", ::chipDirect, input)

suspend fun Pinpad.removeCardOrThrows(input: String) = suspendDelegate("RMC", ::removeCard, input)

fun Pinpad.encryptBufferOrThrows(input: String) = encryptBuffer(input).throwPalExceptionIfNotOK().output

suspend fun Pinpad.genericCmdOrThrows(input: String) = suspendDelegate("GEN", ::genericCmd, input)

fun Pinpad.getTimeStampOrThrows(input: String) = getTimeStamp(input).throwPalExceptionIfNotOK().output

fun Pinpad.finishChipOrThrows(input: String) = finishChip(input).throwPalExceptionIfNotOK().output

suspend fun Pinpad.getPINOrThrows(input: String) =
    suspendDelegate("GPN", ::getPIN, input)

/**
 * Written out inline because getKey takes no input string, so it does not fit the (String,
 * callback) shape of suspendDelegate.
 */
suspend fun Pinpad.getKeyOrThrows() = suspendCancellableCoroutine<String> { cont ->
    lock.withLock {
        ensureActive(cont)
        throwPalExceptionIfNotOK(getKey(cont.callback()), "GKY")
    }
}

fun Pinpad.finishChipOrThrows(input: String, tags: String) =
    finishChip(input, tags).throwPalExceptionIfNotOK().output

/**
 * Inline for the same reason: the tag arguments do not fit suspendDelegate's two-parameter
 * function type.
 */
suspend fun Pinpad.goOnChipOrThrows(input: String, tags: String, tagsOpt: String) = suspendCancellableCoroutine<String> { cont ->
    lock.withLock {
        ensureActive(cont)
        throwPalExceptionIfNotOK(goOnChip(input, tags, tagsOpt, cont.callback()), "GOC")
    }
}

/**
 * Same locking and activity check as suspendDelegate, with a tags argument passed through to
 * getCard.
 */
suspend fun Pinpad.getCardOrThrows(input: String, tags: String) = suspendCancellableCoroutine<String> { cont ->
    lock.withLock {
        ensureActive(cont)
        throwPalExceptionIfNotOK(getCard(input, tags, cont.callback()), "GCR")
    }
}
