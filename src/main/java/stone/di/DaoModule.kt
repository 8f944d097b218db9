/*
 * Registers a factory, so each injection builds a new InternalTransactionDAO from the Koin Android
 * context.
 */
package stone.di

import org.koin.dsl.module
import stone.database.transaction.InternalTransactionDAO

val daoModule = module {
    // Database related dependencies
    factory {
        InternalTransactionDAO(context = get())
    }
}
