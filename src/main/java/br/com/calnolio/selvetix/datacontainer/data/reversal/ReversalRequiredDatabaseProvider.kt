/*
 * Serves the reversal-required records through a content-provider style interface with one
 * registered path. Inserts turn the incoming ContentValues into a ReversalRequiredEntity and store
 * it through the DAO. Queries build a query over the reversal_requirements table from the caller's
 * arguments and return the DAO's Cursor. Update and delete throw for every URI, so records can
 * only be added and read here, and any unmatched URI throws UnsupportedOperationException.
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

internal class ReversalRequiredDatabaseProvider(
    private val reversalRequiredDao: ReversalRequiredDao,
    private val authority: String
) : DatabaseProvider {
    /**
     * Built lazily on first match, so authority is read only when the first call arrives.
     */
    private val uriMatcher: UriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(authority, "reversalRequired/", REVERSAL_REQUIRED)
        }
    }

    override fun insert(uri: Uri, values: ContentValues): Uri {
        return when (uriMatcher.match(uri)) {
            REVERSAL_REQUIRED -> {
                val entity = contentValuesToReversalRequiredMapper(values)
                // The DAO returns the new row id, which is appended to the request URI; an insert
                // on .../reversalRequired/ that gets id 7 returns .../reversalRequired/7.
                val id = reversalRequiredDao.insert(entity)
                ContentUris.withAppendedId(uri, id)
            }
            else -> throw UnsupportedOperationException(uri)
        }
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
        clientApplicationId: String
    ): Cursor? {
        return when (uriMatcher.match(uri)) {
            REVERSAL_REQUIRED -> {
                // The table name is fixed, and the caller's projection, selection, arguments and
                // sort order are passed through unchanged.
                val query = createSimpleSQLiteQuery(
                    "reversal_requirements",
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder
                )

                reversalRequiredDao.getRequiredReversalByQuery(query)
            }
            else -> throw UnsupportedOperationException(uri)
        }
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        // Rows are never changed through this provider.
        throw UnsupportedOperationException(uri)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException(uri)
    }

    companion object {
        private const val REVERSAL_REQUIRED = 1
    }
}
