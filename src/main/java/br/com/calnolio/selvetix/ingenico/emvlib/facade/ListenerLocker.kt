/*
 * One reentrant lock shared by the insert, pass and swipe facades.
 */
package br.com.calnolio.selvetix.ingenico.emvlib.facade

import java.util.concurrent.locks.ReentrantLock

internal object ListenerLocker : ReentrantLock()
