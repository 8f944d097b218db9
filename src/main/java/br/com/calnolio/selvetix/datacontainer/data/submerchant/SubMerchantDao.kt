/*
 * Declares the sub-merchant insert, which returns the new row id, and a read through any query the
 * caller builds.
 */
package br.com.calnolio.selvetix.datacontainer.data.submerchant

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

@Dao
interface SubMerchantDao {
    @Insert
    fun insert(subMerchantEntity: SubMerchantEntity): Long

    @RawQuery
    fun getSubMerchantByQuery(query: SupportSQLiteQuery): Cursor
}
