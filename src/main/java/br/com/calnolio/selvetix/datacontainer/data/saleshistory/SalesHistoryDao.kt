/*
 * Reads sales history from sales_history_view, either by id or through a query the caller builds.
 * It has no write methods.
 */
package br.com.calnolio.selvetix.datacontainer.data.saleshistory

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

@Dao
interface SalesHistoryDao {
    @Query("SELECT * FROM sales_history_view WHERE sales_history_id = :id")
    fun getSalesHistoryById(id: Long): Cursor

    @RawQuery
    fun getSalesHistoryByQuery(query: SupportSQLiteQuery): Cursor
}
