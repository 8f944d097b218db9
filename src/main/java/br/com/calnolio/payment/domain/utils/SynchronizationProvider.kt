package br.com.calnolio.payment.domain.utils

import java.util.concurrent.CountDownLatch

/**
 * Makes the latches a flow waits on.
 */
class SynchronizationProvider {
    fun countDownLatch(count: Int) = CountDownLatch(count)
}
