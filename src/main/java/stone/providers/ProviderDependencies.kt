@file:JvmName("ProviderDependencies")
@file:OptIn(KoinInternalApi::class)

package stone.providers

import org.koin.core.annotation.KoinInternalApi
import stone.application.StoneStart
import stone.repository.transaction.TransactionRepository
import stone.utils.CacheHelper

/**
 * What the providers resolve from the SDK's Koin modules; StoneStart.init must have run.
 */
fun transactionRepository(): TransactionRepository =
    StoneStart.sdkKoinStarter.get().scopeRegistry.rootScope.get()

fun cacheHelper(): CacheHelper = StoneStart.sdkKoinStarter.get().scopeRegistry.rootScope.get()
