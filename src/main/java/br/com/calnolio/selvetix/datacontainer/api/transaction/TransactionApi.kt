/*
 * Declares the read and write operations on stored transactions: counting and listing instant
 * payments, fetching summary or detailed records, and saving or updating commands.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction

import android.os.RemoteException
import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import java.util.Date

interface TransactionApi {

    /**
     * Only the three instant-payment queries declare RemoteException, so Java callers must handle
     * it for them alone.
     */
    @Throws(RemoteException::class)
    fun countApprovedPixTransactions(
        startDate: Date,
        endDate: Date
    ): Long

    /**
     * Returns at most max approved instant payments in the range, and 30 when callers omit max.
     */
    @Throws(RemoteException::class)
    fun getApprovedPixTransactions(
        startDate: Date,
        endDate: Date,
        max: Int = 30
    ): List<InstantPaymentTransactionQuery>

    fun offlineDenyTransaction(transactionId: Long): Boolean

    fun getTransaction(transactionId: Long):TransactionQuery?

    @Throws(RemoteException::class)
    fun getPendingInstantPaymentTransactions(): List<InstantPaymentTransactionQuery>

    fun getTransactionsByFilter(filter: Filter): List<TransactionQuery>

    fun getAllTransactions(): List<TransactionQuery>

    fun getAllTransactionsBetweenDates(dateStart: Date, dateEnd: Date): List<TransactionQuery>

    fun getLastDetailedTransaction() : DetailedTransactionQuery?

    fun getAllDetailedTransactions(): List<DetailedTransactionQuery>

    fun getDetailedTransactionsByFilter(filter: Filter): List<DetailedTransactionQuery>

    fun getDetailedTransaction(transactionId: Long): DetailedTransactionQuery?

    fun configureInitialId(id:Long):Boolean

    /**
     * Returns a Long, while updateTransaction reports its outcome as a Boolean.
     */
    fun saveTransaction(transaction: TransactionCommand):Long

    fun updateTransaction(transactionId: Long, transaction: TransactionCommand):Boolean

}
