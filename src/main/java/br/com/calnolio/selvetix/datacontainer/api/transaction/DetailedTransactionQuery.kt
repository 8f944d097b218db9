/*
 * Bundles one transaction with its merchant and its related records: authorization, invoice,
 * cancellations, reversal and probe data, and an optional sub-merchant.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction

import br.com.calnolio.selvetix.datacontainer.api.authorization.Authorization
import br.com.calnolio.selvetix.datacontainer.api.cancellation.Cancellation
import br.com.calnolio.selvetix.datacontainer.api.invoice.Invoice
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantQuery
import br.com.calnolio.selvetix.datacontainer.api.merchant.SubMerchantQuery
import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeRequest
import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeRequired
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalRequest
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalRequired

/**
 * Only transaction and merchant must be given. Every other field defaults to null or an empty
 * list, so a caller sets only the related records it has found.
 */
data class DetailedTransactionQuery(
    val transaction: TransactionQuery,
    val merchant: MerchantQuery,
    val authorization: Authorization? = null,
    val invoice: Invoice? = null,
    val cancellations: List<Cancellation> = emptyList(),
    val reversalRequests: List<ReversalRequest> = emptyList(),
    val reversalRequired: ReversalRequired? = null,
    val probeRequests: List<ProbeRequest> = emptyList(),
    val probeRequired: ProbeRequired? = null,
    val subMerchant: SubMerchantQuery? = null,

    )
