/*
 * Koin wiring that connects repositories to data-container-backed sources and API resolvers. The
 * repository module's dependencies are resolved from other modules, so both modules must be loaded
 * together. Each `single` is created once per Koin container, and each `get()` is matched by the
 * constructor parameter's type.
 */
@file:JvmName("RepositoryModuleKt")

package stone.di

import br.com.calnolio.selvetix.datacontainer.api.authorization.AuthorizationApi
import br.com.calnolio.selvetix.datacontainer.api.authorization.resolver.AuthorizationDataResolver
import br.com.calnolio.selvetix.datacontainer.api.cancellation.CancellationApi
import br.com.calnolio.selvetix.datacontainer.api.cancellation.resolver.CancellationDataResolver
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantApi
import br.com.calnolio.selvetix.datacontainer.api.merchant.resolver.MerchantDataResolver
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver
import br.com.calnolio.selvetix.datacontainer.api.resolver.DataContainer
import br.com.calnolio.selvetix.datacontainer.api.resolver.DataContainerResolver
import br.com.calnolio.selvetix.datacontainer.api.resolver.PackageManager
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalApi
import br.com.calnolio.selvetix.datacontainer.api.reversal.resolver.ReversalDataResolver
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionApi
import br.com.calnolio.selvetix.datacontainer.api.transaction.resolver.TransactionDataResolver
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import stone.repository.merchant.MerchantRepository
import stone.repository.merchant.MerchantRepositoryImpl
import stone.repository.source.DataContainerMerchantDataSource
import stone.repository.source.DataContainerTransactionDataSource
import stone.repository.transaction.TransactionRepository
import stone.repository.transaction.TransactionRepositoryImpl

val repositoryModule = module {
    // Both constructor arguments are resolved by type. Startup fails at resolution if no loaded
    // module provides a matching definition.
    single<TransactionRepository> { TransactionRepositoryImpl(get(), get()) }
    single<MerchantRepository> { MerchantRepositoryImpl(get()) }
}

/**
 * `androidContext()` below throws unless the Android context was registered when Koin was started.
 */
val dataContainerDataSourceModule = module {
    single { DataContainerTransactionDataSource(get(), get(), get(), get(), get()) }
    single { DataContainerMerchantDataSource(get()) }
    // Each resolver is bound to its API interface, so consumers that ask for the interface get
    // this implementation.
    single<TransactionApi> { TransactionDataResolver(get()) }
    single<AuthorizationApi> { AuthorizationDataResolver(get()) }
    single<CancellationApi> { CancellationDataResolver(get()) }
    single<ReversalApi> { ReversalDataResolver(get()) }
    single<MerchantApi> { MerchantDataResolver(get()) }
    // This is registered under its own class type, not under an interface.
    single { ContentProviderResolver(androidContext().packageName, PackageManager(androidContext().packageManager), androidContext().contentResolver) }
    // The cast makes Koin register this under `DataContainer`, so lookups must use that type
    // rather than `DataContainerResolver`.
    single { DataContainerResolver(androidContext().packageName, PackageManager(androidContext().packageManager), androidContext().contentResolver) as DataContainer }
}
