package stone.repository.transaction

import stone.database.transaction.TransactionObject

/**
 * Where the SDK keeps its transactions.
 */
interface TransactionRepository {

    /**
     * Stores a new transaction and returns its id, which is also set as its idFromBase.
     */
    fun create(transactionObject: TransactionObject): Int

    /**
     * Stores the acquirer's authorization (ATK, authorization code) of a stored transaction.
     */
    fun authorize(transactionObject: TransactionObject)

    /**
     * Stores the cancellation of a stored transaction and its new state.
     */
    fun cancel(transactionObject: TransactionObject)

    fun findTransactionById(transactionId: Int): TransactionObject?

    fun findTransactionByFilter(filters: Map<String, String>): List<TransactionObject?>

    fun getAllTransactions(): List<TransactionObject?>

    fun getAllTransactionsOrderByIdDesc(): List<TransactionObject?>

    /**
     * 0 when there is no transaction.
     */
    fun getLastTransactionId(): Int

    fun update(transactionObject: TransactionObject)

    /**
     * Records that a reversal of the transaction was asked for.
     */
    fun reversalRequest(transactionObject: TransactionObject)

    /**
     * Marks the transaction as needing a reversal, unless it already is.
     */
    fun createReversalRequiredIfNotExist(transactionObject: TransactionObject)

    /**
     * The transactions left pending, with a technical error or with an error: the ones to revert.
     */
    val candidateTransactionsToCancel: List<TransactionObject>
}
