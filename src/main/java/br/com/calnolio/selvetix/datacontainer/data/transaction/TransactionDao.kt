/*
 * Declares transaction table access. insert returns the new row id, delete returns the number of
 * rows removed, update writes the entity back by primary key, and the reads return cursors.
 */
package br.com.calnolio.selvetix.datacontainer.data.transaction

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery

@Dao
interface TransactionDao {
    @Insert
    fun insert(transactionEntity: TransactionEntity): Long

    @Delete
    fun delete(transactionEntity: TransactionEntity): Int

    @Update
    fun updateTransaction(transactionEntity: TransactionEntity)

    /**
     * LIMIT 1 caps the cursor at one row for the given transaction id.
     */
    @Query("SELECT * FROM transactions WHERE transaction_id = :transactionId LIMIT 1")
    fun getTransactionById(transactionId: Long): Cursor

    @Query("SELECT * FROM transactions")
    fun getTransactions(): Cursor

    @RawQuery
    fun getTransactionsByQuery(sql: SupportSQLiteQuery): Cursor
}
