/*
 * Stores and reads transactions through the data container. Writes map a TransactionObject with
 * the datacontainermapper functions and pass it to the typed TransactionApi, AuthorizationApi,
 * CancellationApi or ReversalApi. Reads run SQL through DataContainer and map each cursor row
 * back. The full reads join transactions with merchants, sub-merchants, authorizations and grouped
 * cancellations. update and cancel locate the row by idFromBase, so the object must already carry
 * its stored id.
 */
package stone.repository.source

import android.database.Cursor
import br.com.calnolio.selvetix.datacontainer.api.authorization.AuthorizationApi
import br.com.calnolio.selvetix.datacontainer.api.cancellation.CancellationApi
import br.com.calnolio.selvetix.datacontainer.api.resolver.DataContainer
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalApi
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionApi
import stone.application.enums.TransactionStatusEnum
import stone.database.transaction.TransactionObject
import stone.repository.transaction.util.buildSqlClauseWhere
import stone.repository.transaction.util.selectTransactionByWhere
import stone.utils.datacontainermapper.toAuthorization
import stone.utils.datacontainermapper.toCancellation
import stone.utils.datacontainermapper.toReversalRequest
import stone.utils.datacontainermapper.toReversalRequired
import stone.utils.datacontainermapper.toTransactionCommand
import stone.utils.datacontainermapper.cursorToTransactionId
import stone.utils.datacontainermapper.cursorToTransactionObject

class DataContainerTransactionDataSource(
        private val transactionApi: TransactionApi,
        private val authorizationApi: AuthorizationApi,
        private val cancellationApi: CancellationApi,
        private val reversalApi: ReversalApi,
        private val dataContainer: DataContainer) {

    fun save(transactionObject: TransactionObject): Long {
        return transactionApi.saveTransaction(transactionObject.toTransactionCommand())
    }

    fun update(transactionObject: TransactionObject) {
        // The row to overwrite is chosen by idFromBase converted with toLong().
        transactionApi.updateTransaction(transactionObject.idFromBase.toLong(), transactionObject.toTransactionCommand())
    }

    fun authorize(transactionObject: TransactionObject) {
        authorizationApi.saveAuthorization(toAuthorization(transactionObject))
    }

    fun cancel(transactionObject: TransactionObject) {
        // The cancellation record is saved first, then the transaction row is rewritten from the
        // same object, so changes carried by the object are stored along with the cancellation.
        cancellationApi.saveCancel(toCancellation(transactionObject))
        update(transactionObject)
    }

    fun reversalRequest(transactionObject: TransactionObject) {
        reversalApi.saveReversalRequest(toReversalRequest(transactionObject))
    }

    fun reversalRequired(transactionObject: TransactionObject) {
        reversalApi.enableReversal(toReversalRequired(transactionObject))
    }

    fun existReversalRequiredPersistedWithThisTransactionId(transactionId: Long): Boolean {
        // A reversal counts as required for this id only when the API returns a non-null record.
        return reversalApi.getReversalRequired(transactionId) != null
    }

    fun findLastId(): Int? {
        // The sort argument carries the LIMIT, so at most one row, the highest transaction_id,
        // comes back; an empty table yields null through firstOrNull.
        return dataContainer
            .query(
                "transaction/",
                arrayOf("transaction_id"),
                null,
                null,
                "transaction_id DESC LIMIT 1",
                cursorToTransactionId
            ).firstOrNull()
    }

    fun findAll(): List<TransactionObject> {
        // LEFT JOINs keep transactions that have no merchant, sub-merchant, authorization or
        // cancellation. The cancellations subquery groups by cancellation_atk with
        // MAX(cancellation_id), so each authorization ATK matches one grouped row instead of one
        // per cancellation.
        return dataContainer.complexQuery(
            "transaction/complex/",
            "SELECT * FROM transactions t LEFT JOIN merchants m ON m.merchant_stone_code = t.transaction_stone_code LEFT JOIN subMerchants s ON s.sub_merchant_registered_identifier = t.transaction_sub_merchant_registered_identifier LEFT JOIN authorizations a ON a.authorization_transaction_id = t.transaction_id LEFT JOIN (SELECT *, MAX(cancellation_id) FROM cancellations GROUP BY cancellation_atk) AS c ON c.cancellation_atk = a.authorization_atk",
            cursorToTransactionObject
        )
    }

    fun findById(idFromBase: Int): TransactionObject? {
        // The id is interpolated into the SQL text; the surrounding spaces separate it from the
        // join's last token.
        val whereClause = " WHERE t.transaction_id = $idFromBase "
        return dataContainer.complexQuery(
            "transaction/complex/",
            "SELECT * FROM transactions t LEFT JOIN merchants m ON m.merchant_stone_code = t.transaction_stone_code LEFT JOIN subMerchants s ON s.sub_merchant_registered_identifier = t.transaction_sub_merchant_registered_identifier LEFT JOIN authorizations a ON a.authorization_transaction_id = t.transaction_id LEFT JOIN (SELECT *, MAX(cancellation_id) FROM cancellations GROUP BY cancellation_atk) AS c ON c.cancellation_atk = a.authorization_atk$whereClause",
            cursorToTransactionObject
        ).firstOrNull()
    }

    fun findByFilter(filters: Map<String, String>): List<TransactionObject> {
        // The text from buildSqlClauseWhere is concatenated straight after the join, in the same
        // position as findById's WHERE text.
        return dataContainer.complexQuery(
            "transaction/complex/",
            "SELECT * FROM transactions t LEFT JOIN merchants m ON m.merchant_stone_code = t.transaction_stone_code LEFT JOIN subMerchants s ON s.sub_merchant_registered_identifier = t.transaction_sub_merchant_registered_identifier LEFT JOIN authorizations a ON a.authorization_transaction_id = t.transaction_id LEFT JOIN (SELECT *, MAX(cancellation_id) FROM cancellations GROUP BY cancellation_atk) AS c ON c.cancellation_atk = a.authorization_atk${filters.buildSqlClauseWhere()}",
            cursorToTransactionObject
        )
    }

    fun getReversionTryCount(transactionId: Long): Int {
        // count(*) without GROUP BY yields a single row, even when the count is 0, so first()
        // reads that row through the COUNT alias.
        return dataContainer
            .complexQuery(
                "transaction/complex/",
                "SELECT count(*) AS $COUNT FROM reversal_requests WHERE reversal_request_transaction_id = $transactionId;",
                { cursor: Cursor -> cursor.getInt(cursor.getColumnIndex(COUNT)) }
            ).first()
    }

    fun getCandidateTransactionToCancel(): List<TransactionObject> {

        val candidateStatusTransaction = listOf(
                TransactionStatusEnum.PENDING_REVERSAL,
                TransactionStatusEnum.TECHNICAL_ERROR,
                TransactionStatusEnum.WITH_ERROR)

        // With the three statuses below this becomes transaction_status IN ('PENDING_REVERSAL',
        // 'TECHNICAL_ERROR', 'WITH_ERROR'), which is passed to selectTransactionByWhere to build
        // the query.
        val whereClause = "transaction_status IN ".plus(
                getStatusWhereClauseFromList(candidateStatusTransaction)
        )
        return dataContainer.complexQuery("transaction/complex/", selectTransactionByWhere(whereClause), cursorToTransactionObject)

    }

    // Builds an SQL list like ('A', 'B') from the given statuses
    private fun getStatusWhereClauseFromList(values: List<TransactionStatusEnum>): String {
        return values.joinToString(", ", "(", ")", transform = { "'${it.name}'" })
    }

    companion object {
        /**
         * Column alias shared by the count query and the cursor lambda that reads it; both must
         * use the same name.
         */
        private const val COUNT = "COUNT"
    }

    fun findAllOrderByIdDesc(): List<TransactionObject> {

        // Sorting happens in memory after every row is loaded, so rows come out by idFromBase from
        // highest to lowest whatever order the query returned.
        return findAll().sortedByDescending { it.idFromBase }

    }

}
