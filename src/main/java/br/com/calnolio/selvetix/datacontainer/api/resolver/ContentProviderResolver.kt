/*
 * Runs queries, inserts, updates and deletes against a content provider. Every call acquires a
 * fresh unstable client and releases it through ContentProviderClientAdapter before returning.
 * Each method first turns the resource path into a Uri with the shared UriFactory. Filter objects
 * supply projection, selection, arguments and paging, while complexQuery takes one free-form
 * selection string. When no client can be acquired, every method except queryOrNull throws
 * IllegalStateException, and query results are copied into lists so no cursor outlives the call.
 */
package br.com.calnolio.selvetix.datacontainer.api.resolver

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.os.RemoteException
import br.com.calnolio.selvetix.datacontainer.api.filter.Filter

class ContentProviderResolver(
    applicationId: String,
    packageManager: PackageManager,
    private val contentResolver: ContentResolver
) {

    /**
     * Built once per resolver from the constructor's application id and package manager; query and
     * queryOrNull resolve paths with parseUri, the other methods with create.
     */
    private val uriFactory = UriFactory(applicationId, packageManager)

    /**
     * Builds the sort order from the filter and appends LIMIT and OFFSET to it. For example,
     * sorting "name ASC" with limit 10 and offset 20 gives "name ASC LIMIT 10 OFFSET 20". With
     * none of the three no sort order is sent; a limit without sorting gives "null LIMIT 10".
     */
    fun <T> query(resourcePath: String, filter: Filter?, cursorMapper: (Cursor) -> T): List<T> {
        val uri = uriFactory.parseUri(resourcePath)
        val sortOrder = ("${filter?.resultsSorting}" +
            "${filter?.resultsLimit?.let { " LIMIT $it" } ?: ""}" +
            "${filter?.resultsOffset?.let { " OFFSET $it" } ?: ""}").takeUnless { it == "null" }

        // The let block always leaves the function through return result, so the elvis throw runs
        // only when no client could be acquired.
        contentResolver.acquireUnstableContentProviderClient(uri)?.let {
            ContentProviderClientAdapter(it).use {
                val queryResultCursor =
                    it.contentProviderClient.query(
                        uri,
                        filter?.columnsProjection,
                        filter?.whereClause,
                        filter?.whereArguments,
                        sortOrder
                    )

                val result = mutableListOf<T>()
                // A null cursor yields an empty list, and moveToFirst returns false on zero rows,
                // so the loop is skipped. The mapper sees the cursor at each row in turn; moving
                // it inside the mapper would skip rows, and it must not be kept, since use closes
                // it afterwards.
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
     * Unlike query, a missing client or a null cursor gives null instead of an exception, while an
     * empty cursor still gives an empty list; the annotation only informs Java callers, as Kotlin
     * checks no exceptions.
     */
    @Throws(RemoteException::class)
    fun <T> queryOrNull(resourcePath: String, filter: Filter?, cursorMapper: (Cursor) -> T): List<T>? {
        val uri = uriFactory.parseUri(resourcePath)
        val sortOrder = ("${filter?.resultsSorting}" +
            "${filter?.resultsLimit?.let { " LIMIT $it" } ?: ""}" +
            "${filter?.resultsOffset?.let { " OFFSET $it" } ?: ""}").takeUnless { it == "null" }

        return contentResolver.acquireUnstableContentProviderClient(uri)?.let { contentProvider ->
            ContentProviderClientAdapter(contentProvider).use {
                val queryResultCursor =
                    it.contentProviderClient.query(
                        uri,
                        filter?.columnsProjection,
                        filter?.whereClause,
                        filter?.whereArguments,
                        sortOrder
                    )

                queryResultCursor?.use { cursor ->
                    mutableListOf<T>()
                        .apply {
                            if (cursor.moveToFirst()) {
                                while (!cursor.isAfterLast) {
                                    add(cursorMapper(cursor))
                                    cursor.moveToNext()
                                }
                            }
                        }
                }
            }
        }
    }

    /**
     * Sends the query string as the selection with no projection, arguments or sort order, so the
     * provider decides how to interpret it; rows are mapped as in query.
     */
    @Throws(RemoteException::class)
    fun <T> complexQuery(resourcePath: String, query: String, cursorMapper: (Cursor) -> T): List<T> {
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
     * Returns the numeric id taken from the last segment of the Uri the provider returns, so a
     * result ending in items/42 gives 42. A null Uri or segment throws IllegalStateException, and
     * a non-numeric segment makes toLong throw NumberFormatException.
     */
    fun <T> insert(resourcePath: String, commandData: T, commandMapper: (T) -> ContentValues): Long {
        val uri = uriFactory.create(resourcePath)
        val client = contentResolver.acquireUnstableContentProviderClient(uri)
            ?: throw IllegalStateException("Error acquiring Content Provider")
        return ContentProviderClientAdapter(client).use {
            it.contentProviderClient.insert(
                uri,
                commandMapper(commandData)
            )
        }?.lastPathSegment?.toLong() ?: throw IllegalStateException("Cannot insert new content")
    }

    /**
     * Values go through toContentValues, so an unsupported value type throws
     * IllegalArgumentException before the provider is called; the result is the row count the
     * provider reports.
     */
    fun update(resourcePath: String, values: Map<String, Any>, selection: String? = null, selectionArgs: Array<String>? = null): Int {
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

    /**
     * Only the filter's where clause and arguments are used; its projection, sorting, limit and
     * offset are ignored.
     */
    @Throws(RemoteException::class)
    fun delete(resourcePath: String, filter: Filter): Int {
        val uri = uriFactory.create(resourcePath)
        return contentResolver.acquireUnstableContentProviderClient(uri)
            ?.let {
                ContentProviderClientAdapter(it).use {
                    it.contentProviderClient.delete(
                        uri,
                        filter.whereClause,
                        filter.whereArguments
                    )
                }
            } ?: throw IllegalStateException("Cannot delete the content")
    }
}
