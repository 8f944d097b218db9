/*
 * Exposes the sub-merchant table through a content-provider style interface that serves only the
 * bare sub_merchant path. Each call first checks the URI against a matcher built on first use.
 * Insert converts the ContentValues to an entity, stores it through the DAO and returns the URI
 * with the new row id appended. Query builds a raw query on the subMerchants table from the
 * caller's projection, selection and sort order, while update and delete throw for every URI.
 */
package br.com.calnolio.selvetix.datacontainer.data.submerchant

import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri

import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.UnsupportedOperationException
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.createSimpleSQLiteQuery

class SubMerchantDatabaseProvider(
    private val subMerchantDao: SubMerchantDao,
    private val authority: String
) : DatabaseProvider {

    /**
     * Any URI that matches neither registered path resolves to NO_MATCH, so every method rejects
     * it.
     */
    private val uriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(
                authority,
                "sub_merchant/",
                SUB_MERCHANT
            )

            // The # segment matches a numeric id, but no method accepts SUB_MERCHANT_WITH_ID, so
            // these URIs are rejected as well.
            addURI(
                authority,
                "sub_merchant/#",
                SUB_MERCHANT_WITH_ID
            )
        }
    }

    override fun insert(uri: Uri, values: ContentValues): Uri {
        // The check runs before the conversion, so an id-suffixed or unknown URI throws before
        // anything is written.
        if (uriMatcher.match(uri) != SUB_MERCHANT) {
            throw UnsupportedOperationException(uri)
        }
        val newSubMerchantId = subMerchantDao.insert(contentValuesToSubMerchant(values))
        // If the DAO returns row id 7, the result is the request URI with a trailing path segment
        // 7.
        return ContentUris.withAppendedId(uri, newSubMerchantId)
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
        clientApplicationId: String
    ): Cursor {
        if (uriMatcher.match(uri) != SUB_MERCHANT) {
            throw UnsupportedOperationException(uri)
        }

        // Selection and its arguments pass through unchanged, and the DAO returns the cursor as
        // is.
        val sqLiteQuery =
            createSimpleSQLiteQuery(
                "subMerchants",
                projection,
                selection,
                selectionArgs,
                sortOrder
            )
        return subMerchantDao.getSubMerchantByQuery(sqLiteQuery)
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        throw UnsupportedOperationException(uri)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        throw UnsupportedOperationException(uri)
    }

    companion object {
        private const val SUB_MERCHANT = 1
        private const val SUB_MERCHANT_WITH_ID = 2
    }
}
