/*
 * Forwards card-insert and failure callbacks to whichever listener is currently set, dropping them
 * when none is set. Setting, clearing and dispatching all hold ListenerLocker, so the listener
 * cannot be swapped during a callback.
 */
package br.com.calnolio.selvetix.ingenico.emvlib.facade

import com.usdk.apiservice.aidl.icreader.OnInsertListener
import kotlin.concurrent.withLock

internal object InsertListenerFacade : OnInsertListener.Stub() {
    var listener: OnInsertListener.Stub? = null
        set(value) {
            ListenerLocker.withLock {
                field = value
            }
        }

    fun clear() = ListenerLocker.withLock { listener = null }

    override fun onCardInsert() {
        ListenerLocker.withLock { listener?.onCardInsert() }
    }

    override fun onFail(errorCode: Int) {
        ListenerLocker.withLock { listener?.onFail(errorCode) }
    }
}
