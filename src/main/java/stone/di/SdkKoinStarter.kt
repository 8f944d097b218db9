/*
 * Holds at most one KoinApplication for the SDK, built from the modules listed in getModules and
 * bound to the Android context passed to start. start reuses an application that is already held.
 * register accepts an outside application only when none is held. stop closes the application and
 * clears the field, so a later start builds a new one.
 */
package stone.di

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.error.KoinAppAlreadyStartedException
import org.koin.dsl.koinApplication

class SdkKoinStarter : StoneKoinContext {
    private var koinApp: KoinApplication? = null

    override fun start(context: Context) {
        koinApp = getOrCreateKoinApplication(context = context)
    }

    private fun getOrCreateKoinApplication(context: Context): KoinApplication = koinApp
        ?: startKoin(context = context)

    private fun startKoin(context: Context) = koinApplication {
        androidContext(context)
        modules(getModules())
    }

    internal fun getModules() =
        arrayListOf(
            bootloaderModule,
            baseModule,
            daoModule,
            repositoryModule,
            dataContainerDataSourceModule
        )

    /**
     * Throws IllegalStateException when called before start or register, or after stop.
     */
    override fun get(): Koin = getOrNull()
        ?: error("KoinApplication has not been started")

    override fun getOrNull(): Koin? = koinApp?.koin

    @Throws(KoinAppAlreadyStartedException::class)
    override fun register(koinApplication: KoinApplication) {
        if (koinApp != null) {
            throw KoinAppAlreadyStartedException("A Koin Application has already been started")
        }
        koinApp = koinApplication
    }

    override fun stop() {
        koinApp?.close()
        koinApp = null
    }
}
