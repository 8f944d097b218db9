/*
 * Gives Room access to the authorizations table: a plain insert, lookups that return raw cursors,
 * and an insert that also rewrites the card balance on the linked transaction row through
 * TransactionDao.
 */
package br.com.calnolio.selvetix.datacontainer.data.authorization

import android.database.Cursor

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.sqlite.db.SupportSQLiteQuery

import br.com.calnolio.selvetix.datacontainer.data.transaction.TransactionDao
import br.com.calnolio.selvetix.datacontainer.data.transaction.cursorToTransactionMapper

@Dao
interface AuthorizationDao {

    /**
     * The insert and the balance update run in one Room transaction, so if reading or updating the
     * transaction row throws, the new authorization is rolled back too.
     */
    @Transaction
    fun insertWithCardBalance(transactionDao: TransactionDao, authorization: AuthorizationEntity, cardBalance: String) : Long {
        val id = insert(authorization)
        val existingEntity = transactionDao.getTransactionById(authorization.transactionId).use {
            it.moveToFirst()
            cursorToTransactionMapper(it)
        }
        // Only the card's accountBalance changes; every other field of the transaction is copied
        // from the stored row.
        val updatedEntity = existingEntity.copy(card = existingEntity.card.copy(accountBalance = cardBalance))
        transactionDao.updateTransaction(updatedEntity)
        return id
    }

    @Insert
    fun insert(authorization: AuthorizationEntity): Long

    /**
     * Several authorizations may share an atk; only the one with the highest authorization_id is
     * returned.
     */
    @Query("SELECT * FROM authorizations WHERE authorization_atk = :atk ORDER BY authorization_id DESC LIMIT 1")
    fun getAuthorizationByAtk(atk: String): Cursor

    @Query("SELECT * FROM authorizations WHERE authorization_transaction_id = :transactionId")
    fun getAuthorizationByTransactionId(transactionId: Long): Cursor

    /**
     * The caller supplies the whole SQL, for example from createSimpleSQLiteQuery, so Room cannot
     * check it when it compiles.
     */
    @RawQuery
    fun getAuthorizationByQuery(query: SupportSQLiteQuery): Cursor
}
