/*
 * Relays contactless pass and failure callbacks to the current listener, or drops them when none
 * is set. Because the lock is shared, a pass callback waits while another facade is setting or
 * dispatching.
 */
package br.com.calnolio.selvetix.ingenico.emvlib.facade

import com.usdk.apiservice.aidl.rfreader.OnPassListener
import kotlin.concurrent.withLock

internal object PassListenerFacade : OnPassListener.Stub() {
    var listener: OnPassListener.Stub? = null
        set(value) {
            ListenerLocker.withLock {
                field = value
            }
        }

    fun clear() = ListenerLocker.withLock { listener = null }
    override fun onCardPass(cardType: Int) {
        ListenerLocker.withLock { listener?.onCardPass(cardType) }
    }

    override fun onFail(error: Int) {
        ListenerLocker.withLock { listener?.onFail(error) }
    }
}
