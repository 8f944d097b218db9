/*
 * Exposes the sales history data through a read-only content-provider style interface: insert,
 * update and delete throw UnsupportedOperationException for every URI. query picks its work from
 * the matched URI. A numeric id goes to a DAO lookup, and the plain path builds a query over
 * sales_history_view from the caller's projection, selection, arguments and sort order. Any URI
 * without a branch in query throws.
 */
package br.com.calnolio.selvetix.datacontainer.data.saleshistory

import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri

import br.com.calnolio.selvetix.datacontainer.DataContainerDataBase
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.UnsupportedOperationException
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.createSimpleSQLiteQuery

class SalesHistoryDatabaseProvider(
    private val database: DataContainerDataBase,
    private val authority: String
) : DatabaseProvider{

    /**
     * '#' matches one numeric segment, so sales_history/42 gives SALES_HISTORY_WITH_ID while
     * sales_history/ alone gives SALES_HISTORY.
     */
    private val uriMatcher: UriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(authority, "sales_history/", SALES_HISTORY)
            addURI(authority, "sales_history/#", SALES_HISTORY_WITH_ID)
            addURI(authority, "sales_history/complex/", SALES_HISTORY_COMPLEX)
            addURI(authority, "sales_history/configure/", SALES_HISTORY_CONFIGURE_ID)
        }
    }

    override fun insert(uri: Uri, values: ContentValues): Uri = throw UnsupportedOperationException(uri)

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
        clientApplicationId: String
    ): Cursor? {
        return when (uriMatcher.match(uri)) {
            SALES_HISTORY_WITH_ID -> {
                // For sales_history/42 the last segment is "42", parsed to 42L; a null segment
                // makes the branch return a null Cursor.
                uri.lastPathSegment?.let {
                    database.salesHistoryDao()
                        .getSalesHistoryById(it.toLong())
                }
            }
            SALES_HISTORY -> {
                // The view name is fixed; only the caller's clauses vary.
                val simpleSQLiteQuery = createSimpleSQLiteQuery(
                    "sales_history_view",
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder
                )
                database.salesHistoryDao().getSalesHistoryByQuery(simpleSQLiteQuery)
            }
            SALES_HISTORY_COMPLEX -> {
                // The selection is run as the whole SQL statement
                database.openHelper.readableDatabase.query(selection)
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
        throw UnsupportedOperationException(uri)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException(uri)
    }

    /**
     * Each code must differ from the others and from NO_MATCH so that match can tell the routes
     * apart.
     */
    companion object {
        private const val SALES_HISTORY = 1
        private const val SALES_HISTORY_WITH_ID = 2
        private const val SALES_HISTORY_COMPLEX = 3
        private const val SALES_HISTORY_CONFIGURE_ID = 4
    }
}
