/*
 * Declares the reversal requirement insert, which returns the new row id, and a read through a
 * query the caller builds.
 */
package br.com.calnolio.selvetix.datacontainer.data.reversal

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

@Dao
interface ReversalRequiredDao {
    @Insert
    fun insert(reversalRequiredEntity: ReversalRequiredEntity): Long

    @RawQuery
    fun getRequiredReversalByQuery(query: SupportSQLiteQuery): Cursor
}
