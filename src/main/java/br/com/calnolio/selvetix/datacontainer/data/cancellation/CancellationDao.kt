/*
 * Room data access for the cancellations table, with one write path and three cursor-returning
 * reads. The transactional insert also finds the authorization with the same atk, then that
 * authorization's transaction, and stores a new account balance on its card. The authorization and
 * transaction DAOs are passed in by the caller. Reads return raw cursors, whose cancellation_
 * columns are turned into entities by cursorToCancellationEntityMapper.
 */
package br.com.calnolio.selvetix.datacontainer.data.cancellation

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.sqlite.db.SupportSQLiteQuery
import br.com.calnolio.selvetix.datacontainer.data.authorization.AuthorizationDao
import br.com.calnolio.selvetix.datacontainer.data.authorization.AuthorizationEntity
import br.com.calnolio.selvetix.datacontainer.data.authorization.cursorToAuthorizationMapper
import br.com.calnolio.selvetix.datacontainer.data.transaction.TransactionDao
import br.com.calnolio.selvetix.datacontainer.data.transaction.TransactionEntity
import br.com.calnolio.selvetix.datacontainer.data.transaction.cursorToTransactionMapper

@Dao
interface CancellationDao {
    /**
     * With ABORT, a row whose cancellation_id already exists makes the insert throw instead of
     * replacing it, and the generated row id is returned.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(cancellationEntity: CancellationEntity): Long

    /**
     * Inserts the cancellation and stores the given card balance on the card of the
     * transaction that owns the cancelled authorization.
     */
    @Transaction
    fun insertWithCardBalance(
        authorizationDao: AuthorizationDao,
        transactionDao: TransactionDao,
        cancellation: CancellationEntity,
        cardBalance: String
    ): Long {
        // The insert runs first inside the transaction, so a throw from any lookup or update below
        // rolls it back.
        val cancellationId = this.insert(cancellation)

        // If no authorization has this atk, first() throws NoSuchElementException and the whole
        // call fails; with several matches only the first row read is used.
        val authorization = authorizationDao.getAuthorizationByAtk(cancellation.atk)
            .use { cursor ->
                val entities = ArrayList<AuthorizationEntity>()
                // A null or empty cursor leaves the list empty, and the loop reads every row until
                // the cursor passes the last one.
                if (cursor != null && cursor.moveToFirst()) {
                    while (!cursor.isAfterLast) {
                        entities.add(cursorToAuthorizationMapper(cursor))
                        cursor.moveToNext()
                    }
                }
                entities
            }
            .first()

        // Same read as above, keyed by the authorization's transaction id, and it fails the same
        // way when nothing matches.
        val transaction = transactionDao.getTransactionById(authorization.transactionId)
            .use { cursor ->
                val entities = ArrayList<TransactionEntity>()
                if (cursor != null && cursor.moveToFirst()) {
                    while (!cursor.isAfterLast) {
                        entities.add(cursorToTransactionMapper(cursor))
                        cursor.moveToNext()
                    }
                }
                entities
            }
            .first()

        // Only accountBalance on the card changes; every other field of the transaction is copied
        // unchanged before the update.
        transaction
            .card.copy(accountBalance = cardBalance)
            .run { transaction.copy(card = this) }
            .also { transactionDao.updateTransaction(it) }

        // The caller gets the cancellation row id, not a result from the transaction update.
        return cancellationId
    }

    /**
     * The cancellation_ columns are the names cursorToCancellationEntityMapper reads.
     */
    @Query(
        "SELECT cancellation_id, cancellation_amount, cancellation_date_time, cancellation_atk " +
                "FROM cancellations WHERE cancellation_atk = :atk"
    )
    fun getCancellationsByAtk(atk: String): Cursor

    /**
     * Joins cancellation atk to authorization atk, then authorization to transaction. DISTINCT
     * lists a cancellation once even when several of the transaction's authorizations share its
     * atk.
     */
    @Query(
        "SELECT DISTINCT c.cancellation_id, c.cancellation_amount, c.cancellation_date_time, c.cancellation_atk " +
                "FROM cancellations AS c " +
                "INNER JOIN authorizations AS a ON c.cancellation_atk = a.authorization_atk " +
                "INNER JOIN transactions AS t ON a.authorization_transaction_id = t.transaction_id " +
                "WHERE t.transaction_id = :transactionId"
    )
    fun getCancellationsByTransactionId(transactionId: Long): Cursor

    /**
     * The caller supplies the full SQL, and the cursor comes back without any mapping.
     */
    @RawQuery
    fun getCancellationByQuery(query: SupportSQLiteQuery): Cursor
}
