/*
 * Implements DataContainer over a content provider, acquiring an unstable client per call and
 * releasing it via ContentProviderClientAdapter. Paths are turned into Uris by a UriFactory, using
 * parseUri for query and create for the other two methods. Cursors are mapped row by row into
 * lists and closed before returning, and a missing client throws IllegalStateException.
 */
package br.com.calnolio.selvetix.datacontainer.api.resolver

import android.content.ContentResolver
import android.database.Cursor
import android.os.RemoteException

class DataContainerResolver(
    applicationId: String,
    packageManager: PackageManager,
    private val contentResolver: ContentResolver
) : DataContainer {
    private val uriFactory = UriFactory(applicationId, packageManager)

    /**
     * Takes its parameter defaults from DataContainer, since an override cannot declare its own;
     * the arguments go to the provider unchanged, unlike ContentProviderResolver, which builds
     * them from a Filter.
     */
    override fun <T> query(
        resourcePath: String,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
        cursorMapper: (Cursor) -> T
    ): List<T> {
        val uri = uriFactory.parseUri(resourcePath)
        // The block always returns from the function, so the elvis throw is reached only when
        // acquiring the client gives null; a null cursor gives an empty list.
        contentResolver.acquireUnstableContentProviderClient(uri)?.let {
            ContentProviderClientAdapter(it).use {
                val queryResultCursor =
                    it.contentProviderClient.query(
                        uri,
                        projection,
                        selection,
                        selectionArgs,
                        sortOrder
                    )

                val result = mutableListOf<T>()
                queryResultCursor?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast) {
                            result.add(cursorMapper(cursor))
                            cursor.moveToNext()
                        }
                    }
                }
                return result
            }
        } ?: throw IllegalStateException("Error acquiring Content Provider")
    }

    override fun <T> complexQuery(resourcePath: String, query: String, cursorMapper: (Cursor) -> T): List<T> {
        // Passes query as the selection with nothing else, as ContentProviderResolver.complexQuery
        // does.
        val uri = uriFactory.create(resourcePath)
        contentResolver.acquireUnstableContentProviderClient(uri)?.let {
            ContentProviderClientAdapter(it).use {
                val queryResultCursor =
                    it.contentProviderClient.query(
                        uri,
                        null,
                        query,
                        null,
                        null
                    )

                val result = mutableListOf<T>()
                queryResultCursor?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast) {
                            result.add(cursorMapper(cursor))
                            cursor.moveToNext()
                        }
                    }
                }
                return result
            }
        } ?: throw IllegalStateException("Error acquiring Content Provider")
    }

    /**
     * Any value outside the types toContentValues accepts throws IllegalArgumentException before
     * the provider is called; the returned Int is the provider's updated row count.
     */
    @Throws(RemoteException::class)
    override fun update(resourcePath: String, values: Map<String, Any>, selection: String?, selectionArgs: Array<String>?): Int {
        val uri = uriFactory.create(resourcePath)
        return contentResolver.acquireUnstableContentProviderClient(uri)
            ?.let {
                ContentProviderClientAdapter(it).use {
                    it.contentProviderClient.update(
                        uri,
                        values.toContentValues(),
                        selection,
                        selectionArgs
                    )
                }
            }
            ?: throw IllegalStateException("Cannot update the content")
    }
}
