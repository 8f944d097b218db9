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

    private val uriMatcher: UriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(authority, "transaction/", TRANSACTION)
            addURI(authority, "transaction/#", TRANSACTION_WITH_ID)
            addURI(authority, "transaction/complex/", TRANSACTION_COMPLEX)
            addURI(authority, "transaction/configure/", TRANSACTION_CONFIGURE_ID)
        }
    }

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
                val sql = createSimpleSQLiteQuery("transactions", projection, selection, selectionArgs, sortOrder)
                dataBase.transactionDao().getTransactionsByQuery(sql)
            }
            TRANSACTION_WITH_ID -> {
                uri.lastPathSegment?.toLong()?.let { id ->
                   dataBase.transactionDao().getTransactionById(id)
                }
            }
            TRANSACTION_COMPLEX -> {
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
                values?.remove("transaction_itk")
                values?.remove("transaction_stone_code")


                val idTransaction = uri.lastPathSegment ?: throw IllegalStateException()
                return dataBase.openHelper.writableDatabase.update("transactions", SQLiteDatabase.CONFLICT_ABORT, values, "transaction_id = ?", arrayOf(idTransaction))
            }
            TRANSACTION_CONFIGURE_ID -> {
                values ?: throw IllegalStateException("transactions configuration must have values")

                if (!values.containsKey("SEQ") || values.size() != 1)
                    throw IllegalStateException("transactions can only configure SEQ number")

                values.put("NAME","transactions")

                dataBase.openHelper.writableDatabase.insert("SQLITE_SEQUENCE", SQLiteDatabase.CONFLICT_REPLACE, values)
                1
            }
            else -> throw UnsupportedOperationException(uri)
        }
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException(uri)
    }

    companion object {
        private const val TRANSACTION = 1
        private const val TRANSACTION_WITH_ID = 2
        private const val TRANSACTION_COMPLEX = 3
        private const val TRANSACTION_CONFIGURE_ID = 4
    }
}
