/*
 * Serves the invoices table through content-provider calls addressed by URIs under the given
 * authority. A UriMatcher sorts each URI into the collection path or a numeric single-id path.
 * Query accepts only the collection path and reads through the DAO. Update accepts only the id
 * path and writes straight to the writable database. Insert goes through the DAO without matching
 * the URI, and delete is refused for every URI.
 */
package br.com.calnolio.selvetix.datacontainer.data.invoice

import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import br.com.calnolio.selvetix.datacontainer.DataContainerDataBase
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.UnsupportedOperationException
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.createSimpleSQLiteQuery

class InvoiceDatabaseProvider(
    private val invoiceDao: InvoiceDao,
    private val dataBase: DataContainerDataBase,
    private val authority: String
): DatabaseProvider {

    companion object {
        /**
         * Match codes for the collection path and the single-id path.
         */
        private const val INVOICE = 1
        private const val INVOICE_WITH_ID = 2
    }

    /**
     * Built on first use. "#" matches only a numeric segment, so invoice/42 maps to
     * INVOICE_WITH_ID, while invoice/abc matches nothing and is rejected.
     */
    private val uriMatcher: UriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(authority, "invoice/", INVOICE)
            addURI(authority, "invoice/#", INVOICE_WITH_ID)
        }
    }

    override fun insert(uri: Uri, values: ContentValues): Uri {
        // The mapper's result must be an InvoiceEntity, or this cast throws ClassCastException.
        val entity = contentValuesToInvoiceMapper(values) as InvoiceEntity
        val insertedId = invoiceDao.insert(entity)
        return ContentUris.withAppendedId(uri, insertedId)
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
        clientApplicationId: String
    ): Cursor? {
        // A single-invoice uri throws here, so callers narrow by id through selection instead.
        return when(uriMatcher.match(uri)) {
            INVOICE -> {
                // clientApplicationId plays no part in building this query.
                val query = createSimpleSQLiteQuery("invoices", projection, selection, selectionArgs, sortOrder)
                invoiceDao.getInvoiceByQuery(query)
            }
            else -> throw UnsupportedOperationException(uri)
        }
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        // Rows are chosen only by the id in the uri, and selection and selectionArgs are ignored.
        return when(uriMatcher.match(uri)) {
            INVOICE_WITH_ID -> {
                // Identifying columns are never changed by an update
                values?.remove("invoice_id")
                values?.remove("invoice_transaction_id")
                values?.remove("invoice_payment_order_id")

                // For invoice/42 this yields "42", bound to invoice_id = ?.
                val id = uri.lastPathSegment ?: throw IllegalStateException()
                val db = dataBase.openHelper.writableDatabase
                // Returns the changed-row count: 1 when the id exists and 0 when it does not.
                db.update("invoices", SQLiteDatabase.CONFLICT_ABORT, values, "invoice_id = ?", arrayOf(id))
            }
            else -> throw UnsupportedOperationException(uri)
        }
    }

    /**
     * No uri, matched or not, allows deleting invoices.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        throw UnsupportedOperationException(uri)
    }
}
