/*
 * Declares Koin factories for the cache classes and for the app's package name. The package name
 * is read from the application context and registered under the PACKAGE_NAME qualifier.
 */
package stone.di

import android.content.Context
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import stone.cache.ApplicationCache
import stone.utils.CacheHelper

val NAMED_PACKAGE_NAME: StringQualifier = named("PACKAGE_NAME")

val baseModule = module {
    factory { ApplicationCache(context = get()) }
    factory(qualifier = NAMED_PACKAGE_NAME) { get<Context>().applicationContext.packageName }
    factory { CacheHelper(context = get()) }
}
