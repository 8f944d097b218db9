/*
 * Relays swipe success, error and timeout callbacks to the current listener, or drops them when
 * none is set. The shared lock is reentrant, so a callback running on the dispatching thread may
 * call clear or set a listener without deadlocking.
 */
package br.com.calnolio.selvetix.ingenico.emvlib.facade

import android.os.Bundle
import com.usdk.apiservice.aidl.magreader.OnSwipeListener
import kotlin.concurrent.withLock

internal object SwipeListenerFacade : OnSwipeListener.Stub() {
    var listener: OnSwipeListener.Stub? = null
        set(value) {
            ListenerLocker.withLock {
                field = value
            }
        }

    fun clear() = ListenerLocker.withLock { listener = null }

    override fun onSuccess(track: Bundle?) {
        ListenerLocker.withLock { listener?.onSuccess(track) }
    }

    override fun onError(error: Int) {
        ListenerLocker.withLock { listener?.onError(error) }
    }

    override fun onTimeout() {
        ListenerLocker.withLock { listener?.onTimeout() }
    }
}
