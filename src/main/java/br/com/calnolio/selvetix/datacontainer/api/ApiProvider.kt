/*
 * Lazily wires the data container's client-side entry points: each public property builds its API
 * implementation on first access and reuses it afterwards. Every data API except dataContainerApi
 * shares one ContentProviderResolver, which in turn shares a PackageManager wrapper with
 * DataContainerResolver. As a result, the first API touched also creates those shared helpers.
 * Both resolvers receive the host application's own package name and the context's
 * ContentResolver. Nothing is built at construction, and the Context is held for the provider's
 * whole lifetime.
 */
package br.com.calnolio.selvetix.datacontainer.api

import android.content.Context

import br.com.calnolio.selvetix.datacontainer.api.authorization.AuthorizationApi
import br.com.calnolio.selvetix.datacontainer.api.authorization.resolver.AuthorizationDataResolver
import br.com.calnolio.selvetix.datacontainer.api.cancellation.CancellationApi
import br.com.calnolio.selvetix.datacontainer.api.cancellation.resolver.CancellationDataResolver
import br.com.calnolio.selvetix.datacontainer.api.errorinformation.ErrorInformationApi
import br.com.calnolio.selvetix.datacontainer.api.errorinformation.resolver.ErrorInformationDataResolver
import br.com.calnolio.selvetix.datacontainer.api.invoice.InvoiceApi
import br.com.calnolio.selvetix.datacontainer.api.invoice.resolver.InvoiceDataResolver
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantApi
import br.com.calnolio.selvetix.datacontainer.api.merchant.resolver.MerchantDataResolver
import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeApi
import br.com.calnolio.selvetix.datacontainer.api.probe.resolver.ProbeDataResolver
import br.com.calnolio.selvetix.datacontainer.api.receipt.ReceiptApi
import br.com.calnolio.selvetix.datacontainer.api.receipt.resolver.ReceiptDataResolver
import br.com.calnolio.selvetix.datacontainer.api.report.ReportApi
import br.com.calnolio.selvetix.datacontainer.api.report.resolver.ReportDataResolver
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver
import br.com.calnolio.selvetix.datacontainer.api.resolver.DataContainer
import br.com.calnolio.selvetix.datacontainer.api.resolver.DataContainerResolver
import br.com.calnolio.selvetix.datacontainer.api.resolver.PackageManager
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalApi
import br.com.calnolio.selvetix.datacontainer.api.reversal.resolver.ReversalDataResolver
import br.com.calnolio.selvetix.datacontainer.api.salesHistory.SalesHistoryApi
import br.com.calnolio.selvetix.datacontainer.api.salesHistory.resolver.SalesHistoryDataResolver
import br.com.calnolio.selvetix.datacontainer.api.system.config.SystemConfigApi
import br.com.calnolio.selvetix.datacontainer.api.system.config.resolver.SystemConfigDataResolver
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionApi
import br.com.calnolio.selvetix.datacontainer.api.transaction.resolver.TransactionDataResolver

/**
 * Holds references for data container api entry points.
 */
class ApiProvider(private val context: Context) {

    /**
     * Wraps the platform package manager once, and both contentProviderResolver and
     * dataContainerApi take this same instance.
     */
    private val dataContainerPackageManager: PackageManager by lazy {
        PackageManager(context.packageManager)
    }

    /**
     * Every resolver below shares this one, so it is created on the first access of any of those
     * APIs.
     */
    private val contentProviderResolver by lazy {
        ContentProviderResolver(
            context.applicationContext.applicationInfo.packageName,
            dataContainerPackageManager,
            context.contentResolver
        )
    }

    /**
     * Built separately from contentProviderResolver with the same three arguments, so it holds its
     * own resolver object. Reading this property does not create contentProviderResolver.
     */
    val dataContainerApi: DataContainer by lazy {
        DataContainerResolver(
            context.applicationContext.applicationInfo.packageName,
            dataContainerPackageManager,
            context.contentResolver
        )
    }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads on one ApiProvider still
     * produce a single AuthorizationDataResolver. The same holds for every property below.
     */
    val authorizationApi: AuthorizationApi by lazy {
        AuthorizationDataResolver(
            contentProviderResolver
        )
    }

    val cancellationApi: CancellationApi by lazy {
        CancellationDataResolver(
            contentProviderResolver
        )
    }

    val merchantApi: MerchantApi by lazy {
        MerchantDataResolver(
            contentProviderResolver
        )
    }

    val reversalApi: ReversalApi by lazy {
        ReversalDataResolver(
            contentProviderResolver
        )
    }

    val probeApi: ProbeApi by lazy {
        ProbeDataResolver(
            contentProviderResolver
        )
    }

    val systemConfigApi: SystemConfigApi by lazy {
        SystemConfigDataResolver(
            contentProviderResolver
        )
    }

    val transactionApi: TransactionApi by lazy {
        TransactionDataResolver(
            contentProviderResolver
        )
    }

    /**
     * Like its neighbours, this property exposes only the interface type, and the resolver behind
     * it is given nothing but the shared contentProviderResolver.
     */
    val reportApi: ReportApi by lazy {
        ReportDataResolver(
            contentProviderResolver
        )
    }

    val errorInformationApi: ErrorInformationApi by lazy {
        ErrorInformationDataResolver(
            contentProviderResolver
        )
    }

    val receiptApi: ReceiptApi by lazy {
        ReceiptDataResolver(
            contentProviderResolver
        )
    }

    val invoiceApi: InvoiceApi by lazy {
        InvoiceDataResolver(
            contentProviderResolver
        )
    }

    /**
     * This is the last of the lazily built APIs. Adding another one takes one more property
     * passing contentProviderResolver, with no other registration in this class.
     */
    val salesHistoryApi: SalesHistoryApi by lazy {
        SalesHistoryDataResolver(
            contentProviderResolver
        )
    }
}
