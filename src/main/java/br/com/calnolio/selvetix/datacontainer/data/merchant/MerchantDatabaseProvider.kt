/*
 * Maps content-provider calls on the merchants table to MerchantDao. A UriMatcher sorts each uri
 * into the whole table or one stone code, and any other uri throws, as does every update. Inserts
 * go through insertOrUpdate, so a repeated stone code updates the stored row, and the returned uri
 * ends in that row's id. Query results pass through Cursor.decrypt on merchant_sak, which copies
 * the DAO cursor and closes it.
 */
package br.com.calnolio.selvetix.datacontainer.data.merchant

import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri

import br.com.calnolio.selvetix.datacontainer.data.commom.decrypt
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.UnsupportedOperationException

/**
 * "merchant/" is the whole table and "merchant/<stoneCode>" one merchant. The SAK is stored
 * encrypted and read back in plain text.
 */
class MerchantDatabaseProvider(
    private val merchantDao: MerchantDao,
    private val authority: String
) : DatabaseProvider {

    /**
     * Built lazily because it needs the authority given to the constructor.
     */
    private val uriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(authority, "merchant/", MERCHANT)
            addURI(authority, "merchant/*", MERCHANT_WITH_STONE_CODE)
        }
    }

    override fun insert(uri: Uri, values: ContentValues): Uri =
        when (uriMatcher.match(uri)) {
            // For example, inserting a stone code that is already stored as row 3 updates row 3
            // and returns the insert uri with /3 appended.
            MERCHANT -> ContentUris.withAppendedId(uri, merchantDao.insertOrUpdate(contentValuesToMerchantMapper(values)))
            else -> throw UnsupportedOperationException(uri)
        }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
        clientApplicationId: String
    ): Cursor {
        val cursor = when (uriMatcher.match(uri)) {
            MERCHANT -> merchantDao.getAllMerchant()
            // The single-segment wildcard guarantees a last segment, which is the stone code.
            MERCHANT_WITH_STONE_CODE -> merchantDao.getMerchant(uri.lastPathSegment!!)
            else -> throw UnsupportedOperationException(uri)
        }
        // decrypt returns null, leaving the cursor open, when the projection lacks merchant_sak,
        // and the DAO cursor is then returned unchanged.
        return cursor.decrypt("merchant_sak") ?: cursor
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int =
        throw UnsupportedOperationException(uri)

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        when (uriMatcher.match(uri)) {
            MERCHANT -> merchantDao.deleteAll()
            // Returns the number of rows deleted, which is 0 when the stone code is not stored.
            MERCHANT_WITH_STONE_CODE -> merchantDao.deleteByStoneCode(uri.lastPathSegment!!)
            else -> throw UnsupportedOperationException(uri)
        }

    companion object {
        private const val MERCHANT = 1
        private const val MERCHANT_WITH_STONE_CODE = 2
    }
}
