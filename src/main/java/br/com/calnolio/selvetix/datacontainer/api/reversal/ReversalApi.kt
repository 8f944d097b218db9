package br.com.calnolio.selvetix.datacontainer.api.reversal

import br.com.calnolio.selvetix.datacontainer.api.filter.Filter

/**
 * Access to the reversal requests and required reversals stored in the data container.
 */
interface ReversalApi {
    fun saveReversalRequest(reversalRequest: ReversalRequest): Long

    fun enableReversal(reversalRequired: ReversalRequired): Long

    fun getReversalRequests(transactionId: Long): List<ReversalRequest>

    fun getReversalRequired(transactionId: Long): ReversalRequired?

    fun getAllRequiredReversals(filter: Filter): List<ReversalRequired>
}
