/*
 * Exposes the reversal request table through a content-provider style interface backed by
 * ReversalRequestDao. A lazily built UriMatcher accepts only the reversalRequest path. Insert maps
 * incoming ContentValues to an entity and returns a URI carrying the new row id. Query builds SQL
 * from the provider arguments and hands it to the DAO. Update, delete and any unmatched URI throw
 * UnsupportedOperationException.
 */
package br.com.calnolio.selvetix.datacontainer.data.reversal

import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri

import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.UnsupportedOperationException
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.createSimpleSQLiteQuery

class ReversalRequestDatabaseProvider(
    private val reversalRequestDao: ReversalRequestDao,
    private val authority: String
) : DatabaseProvider {

    private val uriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(authority, "reversalRequest/", REVERSAL_REQUEST)
        }
    }

    override fun insert(uri: Uri, values: ContentValues): Uri =
        when (uriMatcher.match(uri)) {
            REVERSAL_REQUEST -> {
                // When reversal_request_id is absent the mapper leaves the id null, so the id the
                // DAO returns is the one Room generated; ContentUris appends it as the last path
                // segment.
                val newReversalRequestId = reversalRequestDao.insert(contentValuesToReversalRequestMapper(values))
                ContentUris.withAppendedId(uri, newReversalRequestId)
            }
            else -> throw UnsupportedOperationException(uri)
        }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
        clientApplicationId: String
    ): Cursor =
        when (uriMatcher.match(uri)) {
            // createSimpleSQLiteQuery combines the table name with projection, selection,
            // selectionArgs and sortOrder; the caller receives the resulting Cursor and must close
            // it.
            REVERSAL_REQUEST -> reversalRequestDao.getReversalRequestByQuery(
                createSimpleSQLiteQuery(TableNames.REVERSAL_REQUEST_TABLE, projection, selection, selectionArgs, sortOrder)
            )
            else -> throw UnsupportedOperationException(uri)
        }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = throw UnsupportedOperationException(
        uri
    )

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = throw UnsupportedOperationException(uri)

    companion object {
        private const val REVERSAL_REQUEST = 1
    }
}
