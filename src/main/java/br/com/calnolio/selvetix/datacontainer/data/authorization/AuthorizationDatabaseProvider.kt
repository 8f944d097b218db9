/*
 * Serves content-provider requests for authorizations by passing them to AuthorizationDao. An
 * insert goes through the DAO and also updates the linked transaction's card balance when the
 * values carry one. A query on the collection URI builds raw SQL from the caller's projection,
 * selection, arguments and sort order. The URI matcher is built lazily from the authority passed
 * in at construction. An id URI is registered but rejected by query, and update and delete always
 * throw.
 */
package br.com.calnolio.selvetix.datacontainer.data.authorization

import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri

import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.UnsupportedOperationException
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.createSimpleSQLiteQuery
import br.com.calnolio.selvetix.datacontainer.data.transaction.TransactionDao

internal class AuthorizationDatabaseProvider(
        private val authorizationDao: AuthorizationDao,
        private val transactionDao: TransactionDao,
        private val authority: String
) : DatabaseProvider {

    companion object {
        private const val AUTHORIZATION = 1
        private const val AUTHORIZATION_WITH_ID =2
    }

    /**
     * Maps authority/authorization/ to AUTHORIZATION and authority/authorization/<number> to
     * AUTHORIZATION_WITH_ID; any other URI matches NO_MATCH.
     */
    private val uriMatcher by lazy {
        val matcher = UriMatcher(UriMatcher.NO_MATCH)
        matcher.addURI(authority, "authorization/", AUTHORIZATION)
        matcher.addURI(authority, "authorization/#", AUTHORIZATION_WITH_ID)
        matcher
    }

    override fun insert(uri: Uri, values: ContentValues): Uri {
        // This key names a transaction column, not an AuthorizationEntity field; whether it is
        // present decides if the transaction row is updated as well.
        val accountBalance = values.getAsString("transaction_card_account_balance")
        val entity = contentValuesToAuthorizationMapper(values)
        val id = if (accountBalance != null) {
            authorizationDao.insertWithCardBalance(transactionDao, entity, accountBalance)
        } else {
            authorizationDao.insert(entity)
        }

        // The returned URI is the request URI with the new row id added as a path segment.
        return ContentUris.withAppendedId(uri, id)
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?, clientApplicationId: String): Cursor {
        // Only the collection URI is served; an id URI or an unmatched URI throws.
        return when (uriMatcher.match(uri)) {
            AUTHORIZATION -> authorizationDao.getAuthorizationByQuery(
                    createSimpleSQLiteQuery("authorizations", projection, selection, selectionArgs, sortOrder))
            else -> throw UnsupportedOperationException(uri)
        }
    }

    /**
     * Through this provider authorizations can only be inserted: update and delete throw for any
     * URI.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        throw UnsupportedOperationException(uri)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        throw UnsupportedOperationException(uri)
    }

}
