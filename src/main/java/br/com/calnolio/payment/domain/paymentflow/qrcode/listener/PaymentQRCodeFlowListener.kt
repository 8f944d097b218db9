package br.com.calnolio.payment.domain.paymentflow.qrcode.listener

import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.interfaces.InternalFlow.InternalPaymentFlowListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Current coroutine scope cached to be used on cancellation
 */
var currentCoroutineScope: CoroutineScope? = null

val logger: Logger = LoggerFactory.getLogger(PaymentQRCodeFlowListener::class.java)

/**
 * Runs [block] with this listener inside a blocking coroutine, caching its scope in [currentCoroutineScope].
 */
@Throws(PalException::class, InterruptedException::class)
internal inline fun <reified R: Any> InternalPaymentFlowListener.runCancellableListener(crossinline block: (InternalPaymentFlowListener) -> R): R {
    // Blocks the calling thread until block returns.
    return runBlocking {
        logger.trace("runCancellableListener - init")
        // The scope is published before block runs so cancellation can reach it mid-run; each call
        // overwrites the shared variable and never clears it.
        this.also { currentCoroutineScope = it }.let {
            block(this@runCancellableListener)
        }.also {
            logger.trace("runCancellableListener - end")
        }
    }

}
