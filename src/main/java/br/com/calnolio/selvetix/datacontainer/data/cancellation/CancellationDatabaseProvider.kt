/*
 * Serves content-provider calls on the single path "cancellation" under the given authority by
 * delegating to CancellationDao. Only insert and query are supported, and update, delete or any
 * other path throws UnsupportedOperationException. An insert uses the balance-updating
 * transactional insert when the values carry a card balance. A query chooses a lookup by
 * transaction id or by atk from the uri's query parameters.
 */
package br.com.calnolio.selvetix.datacontainer.data.cancellation

import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import br.com.calnolio.selvetix.datacontainer.data.authorization.AuthorizationDao
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.UnsupportedOperationException
import br.com.calnolio.selvetix.datacontainer.data.transaction.TransactionDao

class CancellationDatabaseProvider(
    private val cancellationDao: CancellationDao,
    private val authorizationDao: AuthorizationDao,
    private val transactionDao: TransactionDao,
    private val authority: String
) : DatabaseProvider {

    /**
     * Built lazily on first match from the authority, so authority/cancellation maps to
     * CANCELLATION and every other uri gets NO_MATCH.
     */
    private val uriMatcher: UriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(authority, "cancellation", CANCELLATION)
        }
    }

    override fun insert(uri: Uri, values: ContentValues): Uri =
        when (uriMatcher.match(uri)) {
            CANCELLATION -> insertCancellation(values, uri)
            else -> throw UnsupportedOperationException(uri)
        }

    /**
     * projection, selection, selectionArgs, sortOrder and clientApplicationId are not used, and
     * rows are chosen only by the uri parameters.
     */
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
        clientApplicationId: String
    ): Cursor =
        when (uriMatcher.match(uri)) {
            CANCELLATION -> queryCancellation(uri, clientApplicationId)
            else -> throw UnsupportedOperationException(uri)
        }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        throw UnsupportedOperationException(uri)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException(uri)
    }

    private fun queryCancellation(uri: Uri, clientApplicationId: String): Cursor {
        // A non-numeric transaction_id makes toLong throw NumberFormatException.
        val transactionId: Long? = uri.getQueryParameter("transaction_id")?.toLong()
        val atk: String? = uri.getQueryParameter("atk")

        // transaction_id wins: with ?transaction_id=5&atk=X the result is the cancellations of
        // transaction 5 and atk is ignored.
        if (transactionId != null)
            return cancellationDao.getCancellationsByTransactionId(transactionId)

        if (atk != null)
            return cancellationDao.getCancellationsByAtk(atk)

        // A uri with neither parameter is rejected.
        throw UnsupportedOperationException(uri)
    }

    private fun insertCancellation(values: ContentValues, uri: Uri): Uri {
        // This key is not a column of the entity, so the mapper skips it, and its presence alone
        // picks the insert path.
        val cardBalance = values.getAsString("cancellation_card_balance")
        val cancellation: CancellationEntity = values.contentValuesToCancellationEntityMapper()
        val insertId =
            if (cardBalance != null)
                cancellationDao.insertWithCardBalance(
                    authorizationDao,
                    transactionDao,
                    cancellation,
                    cardBalance
                )
            else
                cancellationDao.insert(cancellation)

        // For example, insertId 12 gives the request uri with /12 appended.
        return ContentUris.withAppendedId(uri, insertId)
    }

    companion object {
        private const val CANCELLATION = 1
    }
}
