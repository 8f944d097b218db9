/*
 * Serves content-provider requests for error records through a Room DAO. Only the
 * "errorInformation/" path under the given authority is recognised. Insert turns ContentValues
 * into an entity with contentValuesToErrorInformationEntityMapper, stores it and returns the
 * request URI with the new row id appended. Query builds a SQL query over the "error_informations"
 * table from the caller's projection, selection and sort order, then returns the DAO's cursor.
 * Update, delete and any unmatched URI throw the imported UnsupportedOperationException with the
 * URI.
 */
package br.com.calnolio.selvetix.datacontainer.data.errorinformation

import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri

import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.UnsupportedOperationException
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.createSimpleSQLiteQuery

class ErrorInformationDatabaseProvider(
    private val errorsDao : ErrorInformationDao,
    private val authority: String
) : DatabaseProvider {

    /**
     * Built lazily, on first match, from the authority given to the constructor.
     */
    private val uriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(authority, "errorInformation/", ERRORS)
        }
    }

    override fun insert(uri: Uri, values: ContentValues): Uri {
        return when (uriMatcher.match(uri)) {
            ERRORS -> {
                val errorInsertEntity = values.let(contentValuesToErrorInformationEntityMapper)
                val id = errorsDao.insert(errorInsertEntity)
                // For example, a new row id of 7 gives the request URI followed by "/7".
                ContentUris.withAppendedId(uri, id)
            }
            else -> throw UnsupportedOperationException(uri)
        }
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?, clientApplicationId: String): Cursor {
        return when (uriMatcher.match(uri)) {
            ERRORS -> {
                // The caller's selection and arguments pass straight into this query, so the
                // column names in the entity are the ones callers must use.
                val query = createSimpleSQLiteQuery(
                    "error_informations",
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder
                )
                errorsDao.getErrorsByQuery(query)
            }
            else -> throw UnsupportedOperationException(uri)
        }
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException(uri)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException(uri)
    }

    companion object {
        private const val ERRORS = 1
    }
}
