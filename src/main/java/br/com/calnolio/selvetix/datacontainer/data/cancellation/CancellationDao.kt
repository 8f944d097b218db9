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
     * ABORT makes an insert that reuses an existing id throw instead of replacing the row.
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
        // The insert runs first inside the transaction, so any exception in the lookups below
        // rolls it back too.
        val cancellationId = this.insert(cancellation)

        val authorization = authorizationDao.getAuthorizationByAtk(cancellation.atk)
            .use { cursor ->
                val entities = ArrayList<AuthorizationEntity>()
                // A null or empty cursor yields an empty list, and first() then throws
                // NoSuchElementException.
                if (cursor != null && cursor.moveToFirst()) {
                    while (!cursor.isAfterLast) {
                        entities.add(cursorToAuthorizationMapper(cursor))
                        cursor.moveToNext()
                    }
                }
                entities
            }
            .first()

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

        // Only cardBalance changes; every other transaction and card field is written back as
        // read.
        transaction
            .card.copy(cardBalance = cardBalance)
            .run { transaction.copy(card = this) }
            .also { transactionDao.updateTransaction(it) }

        return cancellationId
    }

    /**
     * The cancellation_ aliases match the column names cursorToCancellationEntityMapper reads.
     */
    @Query(
        "SELECT cancellation.id as cancellation_id, cancellation.amount as cancellation_amount, cancellation.date_time as cancellation_date_time, cancellation.atk as cancellation_atk " +
                "FROM cancellation WHERE cancellation.atk = :atk"
    )
    fun getCancellationsByAtk(atk: String): Cursor

    /**
     * DISTINCT keeps a cancellation once even when several authorizations share its atk.
     */
    @Query(
        "SELECT DISTINCT cancellation.id as cancellation_id, cancellation.amount as cancellation_amount, cancellation.date_time as cancellation_date_time, cancellation.atk as cancellation_atk " +
                "FROM cancellation " +
                "INNER JOIN authorization ON cancellation.atk = authorization.atk " +
                "INNER JOIN transactions ON authorization.transaction_id = transactions.id " +
                "WHERE transactions.id = :transactionId"
    )
    fun getCancellationsByTransactionId(transactionId: Long): Cursor

    @RawQuery
    fun getCancellationByQuery(query: SupportSQLiteQuery): Cursor
}
