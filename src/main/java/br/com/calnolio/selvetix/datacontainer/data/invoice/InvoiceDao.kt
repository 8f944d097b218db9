/*
 * Room DAO for the invoices table that returns its reads as raw cursors.
 */
package br.com.calnolio.selvetix.datacontainer.data.invoice

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery
import br.com.calnolio.selvetix.datacontainer.data.transaction.TransactionEntity

@Dao
interface InvoiceDao {
    @Insert
    fun insert(invoiceEntity: InvoiceEntity): Long

    @Update
    fun updateTransaction(transactionEntity: TransactionEntity)

    @Query("SELECT * FROM invoices WHERE invoice_id = :invoiceId LIMIT 1")
    fun getInvoiceById(invoiceId: Long): Cursor

    @Query("SELECT * FROM invoices")
    fun getInvoices(): Cursor

    /**
     * When one transaction has several invoices, LIMIT 1 returns just one of them, in no fixed
     * order.
     */
    @Query("SELECT * FROM invoices WHERE invoice_transaction_id = :transactionId LIMIT 1")
    fun getInvoiceByTransactionId(transactionId: Long): Cursor

    @RawQuery
    fun getInvoiceByQuery(sqLiteQuery: SupportSQLiteQuery): Cursor
}
