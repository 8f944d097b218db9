/*
 * Resolves the path of a content URI to the DatabaseProvider that serves it, so one factory
 * answers for every data set under a single authority. Each provider is built lazily, from the
 * shared DataContainerDataBase or from an injected SystemConfigDao or ReceiptDataSourceImpl
 * supplier. It is then cached for the life of the factory, so repeated lookups return the same
 * object. createDatabaseProvider strips slashes from the path before matching, and an unmatched
 * path throws UnsupportedOperationException.
 */
package br.com.calnolio.selvetix.datacontainer.data.factory

import android.content.Context

import br.com.calnolio.selvetix.datacontainer.DataContainerDataBase
import br.com.calnolio.selvetix.datacontainer.data.authorization.AuthorizationDatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.cancellation.CancellationDatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.errorinformation.ErrorInformationDatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.invoice.InvoiceDatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.merchant.MerchantDatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.probe.ProbeRequestDatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.probe.ProbeRequiredDatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.receipt.ReceiptDataSourceImpl
import br.com.calnolio.selvetix.datacontainer.data.receipt.ReceiptDatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.report.ReportDatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.reversal.ReversalRequestDatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.reversal.ReversalRequiredDatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.saleshistory.SalesHistoryDatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.submerchant.SubMerchantDatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.system.config.SystemConfigDao
import br.com.calnolio.selvetix.datacontainer.data.system.config.SystemConfigDatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.transaction.TransactionDatabaseProvider

/**
 * This class is responsible to create and provide database providers instances.
 *
 */
internal class DatabaseProviderFactory(private val context: Context,
                                       private val database: DataContainerDataBase,
                                       private val authority: String,
                                       private val systemConfigDaoProvider: () -> SystemConfigDao = { SystemConfigDao(context, context.getSharedPreferences("system_config", Context.MODE_PRIVATE)) },
                                       private val receiptDatasourceProvider: () -> ReceiptDataSourceImpl = { ReceiptDataSourceImpl(context) }
) {

    // Built on first request only. Kotlin's default lazy is synchronized, so concurrent callers
    // still share a single instance. It reads both the authorization and transaction DAOs from the
    // same database.
    private val authorizationDatabaseProvider by lazy {
        AuthorizationDatabaseProvider(database.authorizationDao(), database.transactionDao(), authority)
    }

    private val invoiceDatabaseProvider by lazy {
        InvoiceDatabaseProvider(database.invoiceDao(), database, authority)
    }

    // Spans three tables of the same database: cancellation, authorization and transaction.
    private val cancellationDatabaseProvider by lazy {
        CancellationDatabaseProvider(database.cancellationDao(), database.authorizationDao(), database.transactionDao(), authority)
    }

    private val merchantDatabaseProvider by lazy {
        MerchantDatabaseProvider(database.merchantDao(), authority)
    }

    private val reversalRequestDatabaseProvider by lazy {
        ReversalRequestDatabaseProvider(database.reversalRequestDao(), authority)
    }

    private val reversalRequiredDatabaseProvider by lazy {
        ReversalRequiredDatabaseProvider(database.reversalRequiredDao(), authority)
    }

    private val probeRequestDatabaseProvider by lazy {
        ProbeRequestDatabaseProvider(database.probeRequestDao(), authority)
    }

    private val probeRequiredDatabaseProvider by lazy {
        ProbeRequiredDatabaseProvider(database.probeRequiredDao(), authority)
    }

    // Declared as DatabaseProvider, so only that interface is visible here, unlike its neighbours,
    // whose concrete types are inferred.
    private val subMerchantDatabaseProvider: DatabaseProvider by lazy {
        SubMerchantDatabaseProvider(database.subMerchantDao(), authority)
    }

    // Receives the whole database rather than one DAO. This single instance serves both the
    // transaction and detailed_transaction paths.
    private val transactionDatabaseProvider by lazy {
        TransactionDatabaseProvider(database, authority)
    }

    private val reportDatabaseProvider by lazy {
        ReportDatabaseProvider(database, authority)
    }

    // systemConfigDaoProvider is invoked once, on first access. The default argument builds a
    // SystemConfigDao over the private shared preferences file named system_config.
    private val systemConfigDatabaseProvider by lazy {
        SystemConfigDatabaseProvider(systemConfigDaoProvider.invoke(), authority)
    }

    // The receipt data source supplier likewise runs only when the receipt path is first resolved,
    // not when the factory is constructed.
    private val receiptDatabaseProvider by lazy {
        ReceiptDatabaseProvider(receiptDatasourceProvider.invoke(), authority)
    }

    private val errorInformationDatabaseProvider by lazy {
        ErrorInformationDatabaseProvider(database.errorInformationDao(), authority)
    }

    private val salesHistoryDatabaseProvider by lazy{
        SalesHistoryDatabaseProvider(database, authority)
    }

    // Returns the cached provider for uriPath, creating it on first use. Both sides of each branch
    // pass through removeSlash, so "/invoice/", "invoice" and "invoice/" all yield
    // invoiceDatabaseProvider, and labels with or without a trailing slash behave alike.
    fun createDatabaseProvider(uriPath: String): DatabaseProvider {
        // Matching is exact and case-sensitive after slashes are removed. "Invoice" and
        // "invoice/1" (which becomes "invoice1") both fall to else, which throws with the
        // unmodified path as its message.
        return when (uriPath.removeSlash()) {
            "authorization/".removeSlash() -> authorizationDatabaseProvider
            "invoice/".removeSlash() -> invoiceDatabaseProvider
            "cancellation".removeSlash() -> cancellationDatabaseProvider
            "merchant/".removeSlash() -> merchantDatabaseProvider
            "reversalRequest/".removeSlash() -> reversalRequestDatabaseProvider
            "reversalRequired/".removeSlash() -> reversalRequiredDatabaseProvider
            "probeRequest/".removeSlash() -> probeRequestDatabaseProvider
            "probeRequired/".removeSlash() -> probeRequiredDatabaseProvider
            "sub_merchant/".removeSlash() -> subMerchantDatabaseProvider
            "transaction/".removeSlash() -> transactionDatabaseProvider
            "detailed_transaction/".removeSlash() -> transactionDatabaseProvider
            "report/".removeSlash() -> reportDatabaseProvider
            "system_config/".removeSlash() -> systemConfigDatabaseProvider
            "receipt/".removeSlash() -> receiptDatabaseProvider
            "errorInformation/".removeSlash() -> errorInformationDatabaseProvider
            "sales_history/".removeSlash() -> salesHistoryDatabaseProvider
            else -> throw UnsupportedOperationException(uriPath)
        }
    }

    // Removes every slash, not just leading or trailing ones, while underscores stay, so
    // "sales_history/" becomes "sales_history". An empty or all-slash path becomes empty and
    // matches no branch.
    private fun String.removeSlash() = this.replace("/", "")
}
