/*
 * Reads stored transactions by passing every query to a TransactionRepository taken from the root
 * scope of the SDK's Koin container. The lookups by authorization code, atk and itk each build a
 * one-entry filter map and keep only the first match that findTransactionByFilter returns.
 */
package stone.database.transaction

import android.content.Context
import org.koin.core.annotation.KoinInternalApi
import stone.application.StoneStart
import stone.repository.transaction.TransactionRepository

@OptIn(KoinInternalApi::class)
class TransactionDAO(context: Context) {

    /**
     * The repository is resolved once, when the DAO is built. This means the Koin instance behind
     * StoneStart.sdkKoinStarter must already be available at that point.
     */
    private var repository = StoneStart.sdkKoinStarter.get().scopeRegistry.rootScope.get<TransactionRepository>()

    fun getLastTransactionId(): Int {
        return repository.getLastTransactionId()
    }

    val allTransactions: List<TransactionObject?>?
        get() = repository.getAllTransactions()

    fun findTransactionWithId(transactionId: Int): TransactionObject? {
        return repository.findTransactionById(transactionId);
    }

    fun findTransactionWithAuthorizationCode(authorizationCode: String): TransactionObject? {
        return getSingleTransactionObject(
            mapOf(
                "authorization_code" to authorizationCode
            )
        )
    }

    fun findTransactionWithAtk(atk: String): TransactionObject? {
        return getSingleTransactionObject(
            mapOf(
                "atk" to atk
            )
        )
    }

    fun findTransactionWithInitiatorTransactionKey(initiatorTransactionKey: String): TransactionObject? {
        return getSingleTransactionObject(
            mapOf(
                "itk" to initiatorTransactionKey
            )
        )
    }

    fun findTransactionByFilter(filters: Map<String, String>): List<TransactionObject?> {
        return repository.findTransactionByFilter(filters)
    }

    val allTransactionsOrderByIdDesc: List<TransactionObject?>?
        get() = repository.getAllTransactionsOrderByIdDesc()

    /**
     * When several rows match, only the element at index 0 is returned, in whatever order the
     * repository yields them. An empty list gives null.
     */
    private fun getSingleTransactionObject(filters: Map<String, String>): TransactionObject? {
        val transactions = findTransactionByFilter(filters)
        return if (transactions.isEmpty()) {
            null
        } else transactions[0]
    }
}
