/*
 * Declares reversal request access: an insert that returns the row id, a lookup by transaction id,
 * and a read through any query the caller builds.
 */
package br.com.calnolio.selvetix.datacontainer.data.reversal

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

@Dao
interface ReversalRequestDao {
    @Insert
    fun insert(reversalRequestEntity: ReversalRequestEntity): Long

    /**
     * With no LIMIT, this returns every row with the given transaction id, not just one.
     */
    @Query("SELECT * FROM reversal_requests WHERE reversal_request_transaction_id = :transactionId")
    fun getReversalRequestByTransactionId(transactionId: Long): Cursor

    @RawQuery
    fun getReversalRequestByQuery(query: SupportSQLiteQuery): Cursor
}
