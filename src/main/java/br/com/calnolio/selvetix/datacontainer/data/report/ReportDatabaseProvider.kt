/*
 * Serves read-only report queries by running a caller-supplied SQL string against the app's
 * database. A UriMatcher routes only the report path to query. Any other URI, and every insert,
 * update or delete on any URI, throws UnsupportedOperationException. No DAO is involved, so the
 * returned Cursor comes straight from the SQLite open helper.
 */
package br.com.calnolio.selvetix.datacontainer.data.report

import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri

import br.com.calnolio.selvetix.datacontainer.DataContainerDataBase
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.UnsupportedOperationException

class ReportDatabaseProvider(
    private val dataBase: DataContainerDataBase,
    private val authority: String
) : DatabaseProvider {

    /**
     * Built lazily on first use, so the authority given to the constructor is read only when the
     * first URI is matched.
     */
    private val uriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(authority, "report/", REPORT)
        }
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
        clientApplicationId: String
    ): Cursor {
        // Only selection reaches the database, so any ordering, filtering or parameter values must
        // be written into that text.
        return when (uriMatcher.match(uri)) {
            REPORT -> {
                // The selection is run as the whole SQL query
                dataBase.openHelper.readableDatabase.query(selection)
            }
            else -> throw UnsupportedOperationException(uri)
        }
    }

    override fun insert(uri: Uri, values: ContentValues): Uri = throw UnsupportedOperationException(uri)

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = throw UnsupportedOperationException(
        uri
    )

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = throw UnsupportedOperationException(uri)

    companion object {
        private const val REPORT = 1
    }
}
