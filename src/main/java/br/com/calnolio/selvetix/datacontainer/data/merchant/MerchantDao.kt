/*
 * Room DAO for merchants, looked up and deleted by stone code. The unique index on that column
 * lets an ignored insert signal a duplicate.
 */
package br.com.calnolio.selvetix.datacontainer.data.merchant

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface MerchantDao {

    /**
     * With IGNORE, a duplicate stone code skips the row and returns -1, and insertOrUpdate relies
     * on that value.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(merchantEntity: MerchantEntity): Long

    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun update(merchantEntity: MerchantEntity)

    @Query("DELETE FROM merchants WHERE merchant_stone_code = :stoneCode")
    fun deleteByStoneCode(stoneCode: String): Int

    @Query("DELETE FROM merchants")
    fun deleteAll(): Int

    @Query("SELECT * FROM merchants WHERE merchant_stone_code = :stoneCode")
    fun getMerchant(stoneCode: String): Cursor

    @Query("SELECT * FROM merchants")
    fun getAllMerchant(): Cursor

    /**
     * Inserts the merchant, or, when its stone code is already stored, updates that row and
     * returns its id.
     */
    fun insertOrUpdate(merchantEntity: MerchantEntity): Long {
        val id = insert(merchantEntity)
        if (id != -1L) return id
        // The stored row found by stone code supplies its id. The copy carries that id so that
        // @Update, which matches on id, changes that row.
        val existingId = getMerchant(merchantEntity.stoneCode).use {
            it.moveToFirst()
            cursorToMerchantMapper(it).id
        }
        update(merchantEntity.copy(id = existingId))
        // Returns -1 if the stored row's id comes back null.
        return existingId ?: id
    }
}
