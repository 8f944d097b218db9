/*
 * Implements TransactionRepository over the data container's transaction source, mostly by direct
 * delegation. Creating a transaction also registers its sub-merchant through MerchantRepository.
 * Marking a reversal as required first checks for an existing record.
 */
package stone.repository.transaction

import stone.database.transaction.TransactionObject
import stone.repository.merchant.MerchantRepository
import stone.repository.source.DataContainerTransactionDataSource

class TransactionRepositoryImpl(
    private val dataSource: DataContainerTransactionDataSource,
    private val merchantRepository: MerchantRepository
) : TransactionRepository {

    /**
     * A transaction made for a sub-merchant stores the sub-merchant too, so lookups join its data.
     */
    override fun create(transactionObject: TransactionObject): Int {
        // The sub-merchant is stored before the transaction that refers to it. A null or empty
        // identifier skips this step.
        if (!transactionObject.subMerchantRegisteredIdentifier.isNullOrEmpty()) {
            merchantRepository.createSubMerchant(transactionObject)
        }
        // The saved id is narrowed from Long to Int and written back on the object. Later calls
        // such as createReversalRequiredIfNotExist read it.
        transactionObject.idFromBase = dataSource.save(transactionObject).toInt()
        return transactionObject.idFromBase
    }

    override fun authorize(transactionObject: TransactionObject) = dataSource.authorize(transactionObject)

    override fun cancel(transactionObject: TransactionObject) = dataSource.cancel(transactionObject)

    override fun findTransactionById(transactionId: Int) = dataSource.findById(transactionId)

    override fun findTransactionByFilter(filters: Map<String, String>) = dataSource.findByFilter(filters)

    override fun getAllTransactions() = dataSource.findAll()

    override fun getAllTransactionsOrderByIdDesc() = dataSource.findAllOrderByIdDesc()

    /**
     * A null from the source, meaning no rows, becomes 0.
     */
    override fun getLastTransactionId() = dataSource.findLastId() ?: 0

    override fun update(transactionObject: TransactionObject) = dataSource.update(transactionObject)

    override fun reversalRequest(transactionObject: TransactionObject) = dataSource.reversalRequest(transactionObject)

    override fun createReversalRequiredIfNotExist(transactionObject: TransactionObject) {
        // A second call for an id that already has the record writes nothing.
        if (!dataSource.existReversalRequiredPersistedWithThisTransactionId(transactionObject.idFromBase.toLong())) {
            dataSource.reversalRequired(transactionObject)
        }
    }

    override val candidateTransactionsToCancel: List<TransactionObject>
        get() = dataSource.getCandidateTransactionToCancel()
}
