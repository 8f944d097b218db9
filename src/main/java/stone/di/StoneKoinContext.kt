package stone.di

import android.content.Context
import org.koin.core.Koin
import org.koin.core.KoinApplication

/**
 * The SDK's own Koin container, kept apart from any global Koin of the host app.
 */
interface StoneKoinContext {
    fun start(context: Context)
    fun get(): Koin
    fun getOrNull(): Koin?
    fun register(koinApplication: KoinApplication)
    fun stop()
}
