/*
 * Room DAO for error_informations. insert returns the new row id, and getErrorsByQuery runs a
 * query the caller built.
 */
package br.com.calnolio.selvetix.datacontainer.data.errorinformation

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

@Dao
interface ErrorInformationDao {
    @Insert
    fun insert(errorInformationEntity: ErrorInformationEntity): Long

    @RawQuery
    fun getErrorsByQuery(query: SupportSQLiteQuery): Cursor
}
