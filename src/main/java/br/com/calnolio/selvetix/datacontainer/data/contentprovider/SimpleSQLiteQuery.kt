package br.com.calnolio.selvetix.datacontainer.data.contentprovider

import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQueryBuilder

/**
 * Builds SELECT projection FROM table WHERE selection ORDER BY sortOrder. The sort order goes in
 * verbatim, so it may carry " LIMIT n OFFSET m" (after the text "null" when the caller gave no
 * sorting).
 */
fun createSimpleSQLiteQuery(
    table: String,
    projection: Array<out String>?,
    selection: String?,
    selectionArgs: Array<out String>?,
    sortOrder: String?
): SupportSQLiteQuery =
    SupportSQLiteQueryBuilder.builder(table)
        .columns(projection?.let { arrayOf(*it) })
        .selection(selection, selectionArgs?.let { arrayOf<Any?>(*it) })
        .orderBy(sortOrder)
        .create()
