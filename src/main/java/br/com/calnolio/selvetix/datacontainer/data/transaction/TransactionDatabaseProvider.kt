/*
 * Answers content-provider requests for transactions against the app database. A UriMatcher turns
 * each request URI into a code, and insert, query and update branch on that code, throwing
 * UnsupportedOperationException for any URI their branch does not handle. Inserts and id lookups
 * go through the transaction DAO. Filtered queries run on the transactions table or on the joined
 * DETAILED_TRANSACTIONS subquery, with results passed through decrypt on merchant_sak. Updates
 * write straight to the writable SQLite handle, and delete is refused.
 */
package br.com.calnolio.selvetix.datacontainer.data.transaction

import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

import br.com.calnolio.selvetix.datacontainer.DataContainerDataBase
import br.com.calnolio.selvetix.datacontainer.data.commom.decrypt
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.createSimpleSQLiteQuery
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.UnsupportedOperationException

class TransactionDatabaseProvider(
    private val dataBase: DataContainerDataBase,
    private val authority: String
) : DatabaseProvider {

    /**
     * Built on first use from the constructor's authority. "#" matches one all-digit segment, so
     * transaction/42 resolves to TRANSACTION_WITH_ID, while transaction/abc matches nothing and
     * ends in UnsupportedOperationException.
     */
    private val uriMatcher: UriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(authority, "transaction/", TRANSACTION)
            addURI(authority, "transaction/#", TRANSACTION_WITH_ID)
            addURI(authority, "transaction/complex/", TRANSACTION_COMPLEX)
            addURI(authority, "transaction/configure/", TRANSACTION_CONFIGURE_ID)
            addURI(authority, "detailed_transaction/", DETAILED_TRANSACTION)
        }
    }

    /**
     * Only the bare transaction URI accepts inserts. The values are mapped to an entity and stored
     * through the DAO, and the id it returns is appended to the request URI, giving a URI ending
     * in 42 for id 42.
     */
    override fun insert(uri: Uri, values: ContentValues): Uri {
        return when (uriMatcher.match(uri)) {
            TRANSACTION -> {
                val transactionEntity = contentValuesToTransactionEntityMapper(values)
                val transactionId = dataBase.transactionDao().insert(transactionEntity)
                return ContentUris.withAppendedId(uri, transactionId)
            }
            else -> throw UnsupportedOperationException(uri)
        }
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
        clientApplicationId: String
    ): Cursor? {
        return when (uriMatcher.match(uri)) {
            TRANSACTION -> {
                // The caller's projection, selection, arguments and sort order are built into a
                // query on the plain transactions table, and the DAO's cursor is returned
                // unchanged.
                val sql = createSimpleSQLiteQuery("transactions", projection, selection, selectionArgs, sortOrder)
                dataBase.transactionDao().getTransactionsByQuery(sql)
            }
            TRANSACTION_WITH_ID -> {
                // The matcher only lets digits reach here, but a digit run too long for a Long
                // still makes toLong throw NumberFormatException.
                uri.lastPathSegment?.toLong()?.let { id ->
                   dataBase.transactionDao().getTransactionById(id)
                }
            }
            DETAILED_TRANSACTION -> {
                // The parenthesized subquery takes the table's place, so the caller's selection
                // and sort order apply to the joined rows and can name merchant, invoice or
                // authorization columns.
                val sql = createSimpleSQLiteQuery(DETAILED_TRANSACTIONS, projection, selection, selectionArgs, sortOrder)
                val cursor = dataBase.transactionDao().getTransactionsByQuery(sql)
                // decrypt receives the merchant_sak column name; when it returns null, the cursor
                // from the DAO is returned as it came.
                cursor.decrypt("merchant_sak") ?: cursor
            }
            TRANSACTION_COMPLEX -> {
                // In this branch the selection string itself is run as the whole SQL statement on
                // the readable database.
                val cursor = dataBase.openHelper.readableDatabase.query(selection)
                // fall back to the raw cursor when decryption yields nothing
                cursor.decrypt("merchant_sak") ?: cursor
            }
            else -> throw UnsupportedOperationException(uri)
        }
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return when (uriMatcher.match(uri)) {
            TRANSACTION_WITH_ID -> {
                values?.remove("transaction_id") // remove transaction id, since it can't be changed
                // With these three columns stripped, only the caller's other columns are written
                // to the row whose transaction_id equals the last path segment.
                values?.remove("transaction_itk")
                values?.remove("transaction_stone_code")


                val idTransaction = uri.lastPathSegment ?: throw IllegalStateException()
                // CONFLICT_ABORT stops this statement on a constraint violation. The count
                // returned is the number of matching rows, so an unknown id gives 0.
                return dataBase.openHelper.writableDatabase.update("transactions", SQLiteDatabase.CONFLICT_ABORT, values, "transaction_id = ?", arrayOf(idTransaction))
            }
            TRANSACTION_CONFIGURE_ID -> {
                values ?: throw IllegalStateException("transactions configuration must have values")

                // Exactly one entry, SEQ, is allowed: {SEQ=1000} passes, while {SEQ=1000, NAME=x}
                // or an empty set throws IllegalStateException.
                if (!values.containsKey("SEQ") || values.size() != 1)
                    throw IllegalStateException("transactions can only configure SEQ number")

                // NAME is added only after the check, so the SQLITE_SEQUENCE row being written is
                // keyed to the transactions table.
                values.put("NAME","transactions")

                // sqlite_sequence has no unique name, so an existing row is updated rather than replaced
                val database = dataBase.openHelper.writableDatabase
                // If no sequence row for transactions exists yet, the update count is 0 and the
                // row is inserted instead. With SEQ=1000, AUTOINCREMENT ids generated afterwards
                // start above 1000.
                if (database.update("SQLITE_SEQUENCE", SQLiteDatabase.CONFLICT_NONE, values, "NAME = ?", arrayOf("transactions")) == 0) {
                    database.insert("SQLITE_SEQUENCE", SQLiteDatabase.CONFLICT_REPLACE, values)
                }
                1
            }
            else -> throw UnsupportedOperationException(uri)
        }
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException(uri)
    }

    companion object {
        /**
         * These match codes feed the UriMatcher and the when branches, so they must stay distinct
         * from each other and from NO_MATCH.
         */
        private const val TRANSACTION = 1
        private const val TRANSACTION_WITH_ID = 2
        private const val TRANSACTION_COMPLEX = 3
        private const val TRANSACTION_CONFIGURE_ID = 4
        private const val DETAILED_TRANSACTION = 5

        /**
         * One row per transaction of a known merchant, with its invoice, sub-merchant,
         * authorization, cancellation, reversal and probe rows when there are any. The merchant's
         * application_id is left out so that the transaction's one is the only column by that name.
         */
        private const val DETAILED_TRANSACTIONS = "(SELECT transactions.*, invoices.*, subMerchants.*, authorizations.*, " +
            "cancellations.*, reversal_requests.*, reversal_requirements.*, probe_requests.*, probe_requirements.*, " +
            "merchant_id, merchant_acquirer_code, merchant_stone_code, merchant_sak, merchant_display_name, merchant_mcc, " +
            "merchant_tax_identification_type, merchant_tax_identification_number, merchant_currency_code, " +
            "merchant_phone_number, merchant_email, merchant_short_name, merchant_card_brands, merchant_street, " +
            "merchant_number, merchant_complement, merchant_neighborhood, merchant_zip_code, merchant_city, merchant_state " +
            "FROM transactions " +
            "JOIN merchants ON merchant_stone_code = transaction_stone_code " +
            "LEFT JOIN invoices ON invoice_transaction_id = transaction_id " +
            "LEFT JOIN subMerchants ON sub_merchant_registered_identifier = transaction_sub_merchant_registered_identifier " +
            "LEFT JOIN authorizations ON authorization_transaction_id = transaction_id " +
            "LEFT JOIN cancellations ON cancellation_atk = authorization_atk " +
            "LEFT JOIN reversal_requests ON reversal_request_transaction_id = transaction_id " +
            "LEFT JOIN reversal_requirements ON reversal_required_transaction_id = transaction_id " +
            "LEFT JOIN probe_requests ON probe_request_transaction_id = transaction_id " +
            "LEFT JOIN probe_requirements ON probe_required_transaction_id = transaction_id " +
            "GROUP BY transactions.transaction_id)"
    }
}
