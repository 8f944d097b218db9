/*
 * Declares the read and update operations a provider-backed store offers; the defaults let callers
 * leave out projection, selection, arguments and sort order, and complexQuery takes a single query
 * string instead.
 */
package br.com.calnolio.selvetix.datacontainer.api.resolver

import android.database.Cursor
import android.os.RemoteException

interface DataContainer {
    fun <T> query(
        resourcePath: String,
        projection: Array<String>? = null,
        selection: String? = null,
        selectionArgs: Array<String>? = null,
        sortOrder: String? = null,
        cursorMapper: (Cursor) -> T
    ): List<T>

    fun <T> complexQuery(resourcePath: String, query: String, cursorMapper: (Cursor) -> T): List<T>

    @Throws(RemoteException::class)
    fun update(
        resourcePath: String,
        values: Map<String, Any>,
        selection: String? = null,
        selectionArgs: Array<String>? = null
    ): Int
}
