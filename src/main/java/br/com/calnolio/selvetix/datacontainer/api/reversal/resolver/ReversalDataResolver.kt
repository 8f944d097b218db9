/*
 * Implements ReversalApi by handing every call to the ContentProviderResolver, paired with a path
 * ("reversalRequest/" or "reversalRequired/") and the matching mapper from the sibling mapper
 * files. Writes go through insert with a command mapper that builds ContentValues. Reads build a
 * Filter on the transaction id column, or take the caller's Filter, and go through query with a
 * mapper that turns each cursor row into an object.
 */
package br.com.calnolio.selvetix.datacontainer.api.reversal.resolver

import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalApi
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalContract
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalRequest
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalRequired

class ReversalDataResolver(private val contentProviderResolver: ContentProviderResolver) : ReversalApi {

    override fun saveReversalRequest(reversalRequest: ReversalRequest): Long {
        return contentProviderResolver.insert(
            "reversalRequest/",
            reversalRequest,
            reversalRequestCommandMapper
        )
    }

    override fun enableReversal(reversalRequired: ReversalRequired): Long {
        return contentProviderResolver.insert(
            "reversalRequired/",
            reversalRequired,
            reversalRequiredCommandMapper
        )
    }

    override fun getReversalRequests(transactionId: Long): List<ReversalRequest> {
        // The transaction id is bound as text, so 42 becomes "42". The column name must match the
        // one reversalRequestCommandMapper writes.
        val filterReversalRequest = Filter(
                columnsProjection = ReversalContract.ReversalRequest.columnsProjection,
                whereClause = "reversal_request_transaction_id = ?",
                whereArguments = arrayOf(transactionId.toString())
        )

        return contentProviderResolver.query(
                "reversalRequest/",
                filterReversalRequest,
                reversalRequestQueryMapper
        )
    }

    override fun getReversalRequired(transactionId: Long): ReversalRequired? {
        val filterReversalRequired = Filter(
                columnsProjection = ReversalContract.ReversalRequired.columnsProjection,
                whereClause = "reversal_required_transaction_id = ?",
                whereArguments = arrayOf(transactionId.toString())
        )

        // firstOrNull gives null when no row matches, and keeps only the first row when several
        // share the transaction id.
        return contentProviderResolver.query(
                "reversalRequired/",
                filterReversalRequired,
                reversalRequiredQueryMapper
        ).firstOrNull()
    }

    /**
     * The caller's Filter is passed through unchanged. It must use the reversal_required_ column
     * names and supply a projection that holds every column the query mapper reads.
     */
    override fun getAllRequiredReversals(filter: Filter): List<ReversalRequired> {
        return contentProviderResolver.query(
                "reversalRequired/",
                filter,
                reversalRequiredQueryMapper
        )
    }
}
