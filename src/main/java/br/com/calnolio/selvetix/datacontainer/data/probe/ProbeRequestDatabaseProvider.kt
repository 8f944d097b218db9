/*
 * Serves one content URI path for probe requests on the given authority. An insert maps the
 * ContentValues to an entity, stores it and returns the URI with the new id appended. A query
 * builds a statement over probe_requests from the client's projection, selection, arguments and
 * sort order. Update and delete throw for any URI.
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

internal class ProbeRequestDatabaseProvider(
    private val probeRequestDao: ProbeRequestDao,
    private val authority: String
) : DatabaseProvider {

    /**
     * Built on first use, so the authority is read then. Only authority/probeRequest matches. A
     * URI with an id segment, like the one insert returns, gets NO_MATCH and throws.
     */
    private val uriMatcher: UriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(authority, "probeRequest/", PROBE_REQUEST)
        }
    }

    override fun insert(uri: Uri, values: ContentValues): Uri =
        when (uriMatcher.match(uri)) {
            // Example: a row stored with id 7 turns .../probeRequest into .../probeRequest/7.
            PROBE_REQUEST -> ContentUris.withAppendedId(uri, probeRequestDao.insert(contentValuesToProbeRequestMapper(values)))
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
            PROBE_REQUEST -> probeRequestDao.getProbeRequestByQuery(
                createSimpleSQLiteQuery("probe_requests", projection, selection, selectionArgs, sortOrder)
            )
            else -> throw UnsupportedOperationException(uri)
        }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int =
        throw UnsupportedOperationException(uri)

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        throw UnsupportedOperationException(uri)

    companion object {
        // Code that match returns for the single pattern; any other URI yields
        // UriMatcher.NO_MATCH.
        private const val PROBE_REQUEST = 1
    }
}
