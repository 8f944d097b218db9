/*
 * Tears down a running pinpad operation in a fixed order: it clears the callbacks wrapper, aborts
 * the pinpad, then cancels the coroutine job. cancelAndJoinCoroutine also blocks the calling
 * thread until that job ends.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.abort

import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.ext.safeAbort
import br.com.calnolio.selvetix.pal.hal.callbacks.PinpadCallbacksWrapper
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class AbortController(
    private val pinpad: Pinpad,
    private val callbacksWrapper: PinpadCallbacksWrapper
) {
    companion object {
        val logger: Logger = LoggerFactory.getLogger(AbortController::class.java)
    }

    fun cancelAndJoinCoroutine(job: Job?) {
        logger.trace("cancelAndJoinCoroutine()")
        cancelAndAbort(job)
        logger.debug(
            "currentJob: isActive={}, isCancelled={}, isCompleted={}",
            job?.isActive, job?.isCancelled, job?.isCompleted
        )
        // Blocks the current thread until the cancelled job completes; with a null job it returns
        // at once.
        runBlocking { job?.join() }
        logger.trace("cancelAndJoinCoroutine")
    }

    fun cancelAndAbort(job: Job?) {
        callbacksWrapper.clear()
        abort()
        // A null job is skipped, so the clear and the abort still run without one.
        job?.cancel()
    }

    fun abort() {
        pinpad.safeAbort()
    }
}
