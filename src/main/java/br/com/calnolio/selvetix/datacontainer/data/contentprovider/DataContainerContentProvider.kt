/*
 * Exposes the data container database to other apps as a ContentProvider. Each call takes the
 * uri's first path segment, asks the factory for the DatabaseProvider of that table, and forwards
 * the whole request to it. Queries also pass on the caller's package id. Inserts write that
 * package id into the values under application_id.
 */
package br.com.calnolio.selvetix.datacontainer.data.contentprovider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import br.com.calnolio.selvetix.datacontainer.DataContainerDataBase
import br.com.calnolio.selvetix.datacontainer.data.factory.DatabaseProviderFactory

/**
 * Serves the data container under the app's own authority. The first path segment picks the
 * table's DatabaseProvider; the whole uri is handed on to it.
 */
class DataContainerContentProvider : ContentProvider() {

    /**
     * The factory is built on first use rather than in onCreate, so the database is opened only
     * when a request arrives, by which point requireContext has a context to return.
     */
    private val factory by lazy {
        val context = requireContext()
        DatabaseProviderFactory(context, DataContainerDataBase.getInstance(context), context.packageName)
    }

    /**
     * Falls back to this app's own package name when callingPackage returns null.
     */
    private val clientApplicationId: String
        get() = callingPackage ?: requireContext().packageName

    override fun onCreate(): Boolean = true

    /**
     * pathSegments[0] throws an IndexOutOfBoundsException for a uri that has no path segment.
     */
    private fun provider(uri: Uri) = factory.createDatabaseProvider(uri.pathSegments[0])

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = provider(uri).query(uri, projection, selection, selectionArgs, sortOrder, clientApplicationId)

    /**
     * The rows of transactions and merchants carry the id of the application that wrote them.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // Copies the values, so the caller's ContentValues is left unchanged, and a null turns
        // into an empty set. An application_id the caller supplied is kept. The caller's package
        // is added to every insert, whatever the table.
        val valuesWithApplication = ContentValues(values ?: ContentValues())
        if (!valuesWithApplication.containsKey(APPLICATION_ID)) {
            valuesWithApplication.put(APPLICATION_ID, clientApplicationId)
        }
        return provider(uri).insert(uri, valuesWithApplication)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int =
        provider(uri).update(uri, values, selection, selectionArgs)

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        provider(uri).delete(uri, selection, selectionArgs)

    override fun getType(uri: Uri): String? = null

    companion object {
        private const val APPLICATION_ID = "application_id"
    }
}
