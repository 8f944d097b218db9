package br.com.calnolio.sdk.android.transport.domain.request

import java.util.concurrent.ThreadFactory

/**
 * Daemon threads, so a pending transport task never keeps the process alive.
 */
internal class SimpleThreadFactory : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread = Thread(runnable, "AdvancedHttp").apply { isDaemon = true }
}
