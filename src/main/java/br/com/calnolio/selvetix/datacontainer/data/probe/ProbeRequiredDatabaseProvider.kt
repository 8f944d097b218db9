/*
 * Exposes probe requirements through one content URI path on the injected authority. An insert
 * goes from ContentValues through the mapper and the DAO and returns the caller's URI plus the new
 * row id. A query is assembled over probe_requirements from the client's arguments and returned as
 * a cursor. Update and delete reject every URI.
 */
package br.com.calnolio.selvetix.datacontainer.data.probe

import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri

import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.UnsupportedOperationException
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.createSimpleSQLiteQuery

internal class ProbeRequiredDatabaseProvider(
    private val probeRequiredDao: ProbeRequiredDao,
    private val authority: String
) : DatabaseProvider {

    /**
     * Lazy, so the matcher is created at the first insert or query. Its single pattern matches
     * authority/probeRequired with no further segments.
     */
    private val uriMatcher: UriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(authority, "probeRequired/", PROBE_REQUIRED)
        }
    }

    override fun insert(uri: Uri, values: ContentValues): Uri =
        when (uriMatcher.match(uri)) {
            PROBE_REQUIRED -> ContentUris.withAppendedId(uri, probeRequiredDao.insert(contentValuesToProbeRequiredMapper(values)))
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
            // A URI that does not match, including one with an appended id, falls through to the
            // exception.
            PROBE_REQUIRED -> probeRequiredDao.getProbeRequiredByQuery(
                createSimpleSQLiteQuery("probe_requirements", projection, selection, selectionArgs, sortOrder)
            )
            else -> throw UnsupportedOperationException(uri)
        }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int =
        throw UnsupportedOperationException(uri)

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        throw UnsupportedOperationException(uri)

    companion object {
        // Match code for the one pattern; any other URI yields UriMatcher.NO_MATCH.
        private const val PROBE_REQUIRED = 1
    }
}
