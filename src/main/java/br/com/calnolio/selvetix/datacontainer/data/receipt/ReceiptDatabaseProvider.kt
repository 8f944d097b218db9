/*
 * Serves receipts through content-provider calls on the single path "receipt/" under the given
 * authority. Queries return rows of id, type name and encoded image in a MatrixCursor. Updates
 * decode an image string and save it, deletes wipe every receipt, and inserts are refused.
 */
package br.com.calnolio.selvetix.datacontainer.data.receipt

import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

import br.com.calnolio.selvetix.datacontainer.api.receipt.ReceiptTypeEnum
import br.com.calnolio.selvetix.datacontainer.api.util.toBitmap
import br.com.calnolio.selvetix.datacontainer.api.util.toEncodedString
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.UnsupportedOperationException

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ReceiptDatabaseProvider(
    private val receiptDataSource: ReceiptDataSource,
    private val authority: String
) : DatabaseProvider {

    /**
     * Lazy, so it is built from the constructor's authority on first use; any other path gives
     * NO_MATCH.
     */
    private val uriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(authority, "receipt/", MATCHED_CODE)
        }
    }

    private val columns = arrayOf(
            "receipt_id",
            "receipt_type",
            "receipt_image"
    )

    override fun insert(uri: Uri, values: ContentValues): Uri? {
        // Receipts are written through update; insert always throws.
        throw UnsupportedOperationException(uri)
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
        clientApplicationId: String
    ): Cursor? {
        ensureThatTheUriIsValid(uri)
        val cursor = MatrixCursor(columns)
        if (selection != null) {
            // The selection is a JSON map holding the receipt "type" and, optionally, its "id"
            val mapType = object : TypeToken<MutableMap<String, String?>?>() {}.type
            val selectionData: Map<String, String?> = Gson().fromJson(selection, mapType)
            // A missing "type" returns a null cursor; an unknown type name makes valueOf throw
            // IllegalArgumentException.
            val type = selectionData["type"]?.let {
                ReceiptTypeEnum.valueOf(it)
            } ?: return null
            // With an "id" that receipt is read, otherwise the latest of the type; a missing file
            // throws FileNotFoundException out of query.
            val receipt = selectionData["id"]?.let {
                receiptDataSource.get(type, it)
            } ?: receiptDataSource.get(type)
            // add returns the non-null row builder, so let always returns a one-row cursor, and
            // the listing below runs only without a selection. Example: {"type":"CANCEL_MERCHANT"}
            // gives one row for the latest cancel merchant receipt.
            cursor.newRow()
                .add("receipt_id", receipt.id)
                .add("receipt_type", receipt.type.name)
                .add("receipt_image", receipt.image.toEncodedString())
                ?.let { return cursor }
        }
        // One row for each type that has a receipt file, from zero to four rows.
        receiptDataSource.getReceiptAvailability().forEach {
            cursor.newRow().apply {
                add("receipt_id", it.id)
                add("receipt_type", it.type.name)
                add("receipt_image", it.image.toEncodedString())
            }
        }
        return cursor
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        ensureThatTheUriIsValid(uri)
        if (values != null) {
            val receiptId = values.getAsString("receipt_id")
            // An unknown type name throws here instead of returning 0.
            val type = ReceiptTypeEnum.valueOf(values.getAsString("receipt_type"))
            val receipt = values.getAsString("receipt_image")
                .toBitmap()
            if (receiptDataSource.save(type, receipt, receiptId)) {
                // A successful save counts as one changed row; a failed save or null values give
                // 0.
                return 1
            }
        }
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        if (receiptDataSource.deleteAll()) {
            1
        } else 0

    private fun ensureThatTheUriIsValid(uri: Uri) {
        val match = uriMatcher.match(uri)
        if (match != MATCHED_CODE) {
            throw UnsupportedOperationException(uri)
        }
    }

    companion object {
        private const val MATCHED_CODE = 1
    }
}
