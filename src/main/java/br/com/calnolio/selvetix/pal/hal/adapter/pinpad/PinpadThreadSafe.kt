/*
 * Delegates every Pinpad operation to a wrapped instance while holding one ReentrantLock, so calls
 * from different threads reach the device one at a time. The superclass is built from the wrapped
 * pinpad's properties, runtime properties and callbacks. Methods returning Int go through
 * syncReturn, those returning PinpadResult go through syncResult, and abort takes the lock
 * directly. For the callback-taking methods, the lock is held only until the wrapped call returns
 * its Int; the callback itself is handed to the wrapped pinpad unchanged.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad

import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.PinpadResult
import br.com.calnolio.selvetix.hal.api.bc.PinpadResultCallback

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

// Wraps a pinpad so that every call to it runs under one shared lock
class PinpadThreadSafe(private val original: Pinpad) : Pinpad(
        original.properties, original.runtimeProperties, original.callbacks
) {

    /**
     * Runs block while holding mutex and returns its Int status; withLock unlocks in a finally
     * block, so an exception thrown by the wrapped call still releases the lock.
     */
    private fun syncReturn(block: () -> Int): Int {
        mutex.withLock {
            return block()
        }
    }

    /**
     * Same pattern as syncReturn, typed for calls that return a PinpadResult.
     */
    private fun syncResult(block: () -> PinpadResult): PinpadResult {
        mutex.withLock {
            return block()
        }
    }

    /**
     * Being reentrant, a thread that already holds this lock can take it again without blocking
     * itself.
     */
    private val mutex = ReentrantLock()
    /**
     * abort contends for the same lock, so it runs only after whichever call currently holds the
     * lock returns.
     */
    override fun abort() {
        mutex.withLock {
            original.abort()
        }
    }

    ////////// NUMERIC METHODS

    override fun open(): Int = syncReturn { original.open() }

    override fun open(input: String): Int = syncReturn { original.open(input) }

    override fun close(): Int = syncReturn { original.close() }

    override fun close(input: String): Int = syncReturn { original.close(input) }

    /**
     * Locking is per call, not per sequence: another thread may take the lock between
     * tableLoadInit, tableLoadRec and tableLoadEnd.
     */
    override fun tableLoadInit(input: String): Int = syncReturn { original.tableLoadInit(input) }

    override fun tableLoadRec(input: String): Int = syncReturn { original.tableLoadRec(input) }

    override fun tableLoadEnd(): Int = syncReturn { original.tableLoadEnd() }

    override fun display(input: String): Int = syncReturn {original.display(input) }

    override fun displayEx(input: String): Int = syncReturn { original.displayEx(input) }

    override fun changeParameter(input: String): Int = syncReturn { original.changeParameter(input) }

    override fun resumeGetCard(): Int = syncReturn { original.resumeGetCard() }

    ////////// SIMPLE METHODS

    override fun getDUKPT(input: String): PinpadResult = syncResult { original.getDUKPT(input) }

    override fun getInfo(input: String): PinpadResult = syncResult { original.getInfo(input) }

    override fun defineWKPAN(input: String): PinpadResult = syncResult { original.defineWKPAN(input) }

    override fun encryptBuffer(input: String): PinpadResult = syncResult { original.encryptBuffer(input) }

    override fun getTimeStamp(input: String): PinpadResult = syncResult { original.getTimeStamp(input) }

    override fun finishChip(input: String): PinpadResult = syncResult { original.finishChip(input) }

    /**
     * Each overload delegates to the matching overload of the wrapped pinpad with the same
     * arguments.
     */
    override fun finishChip(input: String, tags: String): PinpadResult = syncResult { original.finishChip(input, tags) }

    ////////// ASYNC METHODS

    override fun checkEvent(input: String, result: PinpadResultCallback): Int = syncReturn { original.checkEvent(input, result) }

    /**
     * The lock is released as soon as the wrapped call returns its status, whenever the callback
     * is later invoked.
     */
    override fun chipDirect(input: String, result: PinpadResultCallback): Int = syncReturn { original.chipDirect(input, result) }

    override fun genericCmd(input: String, result: PinpadResultCallback): Int = syncReturn { original.genericCmd(input, result) }

    override fun getCard(input: String, result: PinpadResultCallback): Int = syncReturn { original.getCard(input, result) }

    override fun getCard(input: String, tags: String, result: PinpadResultCallback): Int = syncReturn { original.getCard(input, tags, result) }

    override fun getKey(result: PinpadResultCallback): Int = syncReturn { original.getKey(result) }

    override fun getPIN(input: String, result: PinpadResultCallback): Int = syncReturn { original.getPIN(input, result) }

    override fun goOnChip(input: String, result: PinpadResultCallback): Int = syncReturn { original.goOnChip(input, result) }

    override fun goOnChip(input: String, tags: String, tagsOpt: String, result: PinpadResultCallback): Int = syncReturn { original.goOnChip(input, tags, tagsOpt, result) }

    override fun removeCard(input: String, result: PinpadResultCallback): Int = syncReturn { original.removeCard(input, result) }

}
