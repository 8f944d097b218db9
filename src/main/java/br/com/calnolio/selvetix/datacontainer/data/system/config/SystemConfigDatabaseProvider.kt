/*
 * Exposes SystemConfigDao through the DatabaseProvider interface for the single "system_config/"
 * path under the given authority. Query and update both check the URI first, then take the setting
 * key from the first selectionArgs element and pass it to the DAO. Query wraps the returned string
 * in a one-row, one-column cursor, while update reads the new value from ContentValues. Insert and
 * delete always throw UnsupportedOperationException.
 */
package br.com.calnolio.selvetix.datacontainer.data.system.config

import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.content.UriMatcher
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.UnsupportedOperationException

class SystemConfigDatabaseProvider(
    private val systemConfigDao: SystemConfigDao,
    private val authority: String
) : DatabaseProvider {

    companion object {
        private const val MATCHED_CODE = 1
    }

    /**
     * Built on first use, so the matcher is not created until a query or update arrives.
     */
    private val uriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(
                authority,
                "system_config/",
                MATCHED_CODE
            )
        }
    }

    private val columns = arrayOf("system_config_value")

    override fun insert(uri: Uri, values: ContentValues): Uri =
        throw UnsupportedOperationException(uri)

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
        clientApplicationId: String
    ): Cursor {
        ensureThatTheUriIsValid(uri)
        val key = getKey(selectionArgs)
        val value = systemConfigDao.get(key, selectionArgs)
        // For example, selectionArgs ["ENVIRONMENT"] on a debuggable build with nothing stored
        // yields one row whose system_config_value is "SANDBOX".
        return MatrixCursor(columns).apply {
            newRow().add(value)
        }
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        ensureThatTheUriIsValid(uri)
        val key = getKey(selectionArgs)
        val value = getValue(values)
        // Key and value are both checked before this call, so a missing key or value stores
        // nothing.
        systemConfigDao.set(key, value)
        // Reports one affected row whenever the DAO call returns without throwing.
        return 1
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        throw UnsupportedOperationException(uri)

    private fun ensureThatTheUriIsValid(uri: Uri) {
        if (uriMatcher.match(uri) != MATCHED_CODE) {
            throw UnsupportedOperationException(uri)
        }
    }

    private fun getKey(selectionArgs: Array<out String>?): String {
        // Null or empty selectionArgs are rejected; any elements after the first are ignored here.
        if (selectionArgs.isNullOrEmpty()) {
            throw IllegalArgumentException("selectionArgs should contain a key value")
        }
        return selectionArgs.first()
    }

    private fun getValue(values: ContentValues?): String {
        values?.getAsString("system_config_value")?.let { return it }
        throw IllegalArgumentException("Filed system_config_value should be is not empty")
    }
}
