/*
 * Declares the write and read operations for the two probe tables. Each insert returns the new row
 * id, and each read runs a query built by the caller and returns its cursor.
 */
package br.com.calnolio.selvetix.datacontainer.data.probe

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

@Dao
interface ProbeRequestDao {
    @Insert
    fun insert(probeRequestEntity: ProbeRequestEntity): Long

    @RawQuery
    fun getProbeRequestByQuery(query: SupportSQLiteQuery): Cursor
}

@Dao
interface ProbeRequiredDao {
    @Insert
    fun insert(probeRequiredEntity: ProbeRequiredEntity): Long

    @RawQuery
    fun getProbeRequiredByQuery(query: SupportSQLiteQuery): Cursor
}
