/*
 * Implements TransactionApi by turning each call into a ContentProviderResolver insert, update,
 * query or complexQuery, using the paths and column names in TransactionContract. Commands pass
 * through transactionCommandMapper before they are written, and read rows come back through the
 * mapper that matches the result type. Lookups by id filter on the transaction id column and keep
 * the first mapped row, while list methods return the mapped rows as given. The three complex
 * methods send raw SQL that joins the transactions table with invoices, with status, type and date
 * conditions built directly into the text.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction.resolver

import android.os.RemoteException

import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver
import br.com.calnolio.selvetix.datacontainer.api.resolver.format
import br.com.calnolio.selvetix.datacontainer.api.resolver.toMap
import br.com.calnolio.selvetix.datacontainer.api.transaction.Card
import br.com.calnolio.selvetix.datacontainer.api.transaction.DetailedTransactionQuery
import br.com.calnolio.selvetix.datacontainer.api.transaction.InstantPaymentTransactionQuery
import br.com.calnolio.selvetix.datacontainer.api.transaction.Status
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionApi
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionCommand
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionQuery
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionType

import java.util.Date

internal class TransactionDataResolver(
    private val contentProviderResolver: ContentProviderResolver
) : TransactionApi {

    /**
     * Sends a single SEQ value to the configure path. Returns true only when the provider reports
     * exactly one changed row, so both 0 and 2 give false.
     */
    override fun configureInitialId(id: Long) =
        contentProviderResolver.update(
            resourcePath = TransactionContract.Transaction.RESOURCE_PATH_CONFIGURE_ID,
            values = mapOf(TransactionContract.Transaction.TABLE_CONFIG_ID to id)
        ) == 1

    /**
     * Returns whatever Long the resolver's insert yields, after transactionCommandMapper has
     * converted the command to stored values.
     */
    override fun saveTransaction(transaction: TransactionCommand): Long =
        contentProviderResolver.insert(
            resourcePath = TransactionContract.Transaction.RESOURCE_PATH,
            commandData = transaction,
            commandMapper = transactionCommandMapper
        )

    /**
     * Narrows by id twice: once in the path ("transaction/7" for id 7) and once through the ID = ?
     * selection. Returns true when at least one row changed.
     */
    override fun updateTransaction(
        transactionId: Long,
        transaction: TransactionCommand
    ): Boolean = contentProviderResolver.update(
        resourcePath = "${TransactionContract.Transaction.RESOURCE_PATH}$transactionId",
        values = transactionCommandMapper(transaction).toMap(),
        selection = "${TransactionContract.Transaction.ID} = ?",
        selectionArgs = arrayOf(transactionId.toString())
    ) > 0

    /**
     * Unlike updateTransaction, the id travels only in the path and no selection is sent, so which
     * rows change rests on how the provider reads the path. Only the status column is written, set
     * to the DENIED enum name.
     */
    override fun offlineDenyTransaction(transactionId: Long) = contentProviderResolver.update(
        resourcePath = "${TransactionContract.Transaction.RESOURCE_PATH}$transactionId",
        values = mapOf(TransactionContract.Transaction.STATUS to Status.DENIED.name),
        selection = null,
        selectionArgs = null
    ) > 0

    /**
     * Filters on the id column. firstOrNull yields null when no row matches instead of throwing.
     */
    override fun getTransaction(transactionId: Long): TransactionQuery? =
        contentProviderResolver.query(
            resourcePath = TransactionContract.Transaction.RESOURCE_PATH,
            filter = Filter(
                columnsProjection = TransactionContract.Transaction.columnsProjection,
                whereClause = "${TransactionContract.Transaction.ID} = ?",
                whereArguments = arrayOf(transactionId.toString())
            ),
            cursorMapper = transactionQueryMapper
        ).firstOrNull()

    /**
     * Sends no filter, so projection and row selection are left to how the resolver handles a null
     * filter.
     */
    override fun getAllTransactions(): List<TransactionQuery> =
        contentProviderResolver.query(
            resourcePath = TransactionContract.Transaction.RESOURCE_PATH,
            filter = null,
            cursorMapper = transactionQueryMapper
        )

    /**
     * Runs on the detailed path with its wider projection but still matches on the transaction id
     * column. Returns null when nothing matches.
     */
    override fun getDetailedTransaction(
        transactionId: Long
    ): DetailedTransactionQuery? =
        contentProviderResolver.query(
            resourcePath = TransactionContract.DetailedTransaction.RESOURCE_PATH,
            filter = Filter(
                columnsProjection = TransactionContract.DetailedTransaction.columnsProjection,
                whereClause = "${TransactionContract.Transaction.ID} = ?",
                whereArguments = arrayOf(transactionId.toString())
            ),
            cursorMapper = detailedTransactionQueryMapper
        ).firstOrNull()

    override fun getAllDetailedTransactions(): List<DetailedTransactionQuery> =
        contentProviderResolver.query(
            resourcePath = TransactionContract.DetailedTransaction.RESOURCE_PATH,
            filter = null,
            cursorMapper = detailedTransactionQueryMapper
        )

    /**
     * BETWEEN is inclusive at both ends and compares stored date_time values with the formatted
     * strings. Because x BETWEEN a AND b means x >= a AND x <= b, nothing matches when dateStart
     * formats after dateEnd.
     */
    override fun getAllTransactionsBetweenDates(
        dateStart: Date,
        dateEnd: Date
    ): List<TransactionQuery> =
        contentProviderResolver.query(
            resourcePath = TransactionContract.Transaction.RESOURCE_PATH,
            filter = Filter(
                columnsProjection = TransactionContract.Transaction.columnsProjection,
                whereClause = "${TransactionContract.Transaction.DATE_TIME} BETWEEN ? AND ?",
                whereArguments = arrayOf(dateStart.format(), dateEnd.format())
            ),
            cursorMapper = transactionQueryMapper
        )

    /**
     * The caller's filter supplies projection and conditions unchanged; only the path and the
     * mapper are fixed here.
     */
    override fun getTransactionsByFilter(filter: Filter): List<TransactionQuery> =
        contentProviderResolver.query(
            resourcePath = TransactionContract.Transaction.RESOURCE_PATH,
            filter = filter,
            cursorMapper = transactionQueryMapper
        )

    override fun getDetailedTransactionsByFilter(
        filter: Filter
    ): List<DetailedTransactionQuery> =
        contentProviderResolver.query(
            resourcePath = TransactionContract.DetailedTransaction.RESOURCE_PATH,
            filter = filter,
            cursorMapper = detailedTransactionQueryMapper
        )

    /**
     * Takes the final element of an unfiltered query with no ordering, so "last" means the last
     * row in the order the provider returns. last() throws NoSuchElementException when the list is
     * empty.
     */
    override fun getLastDetailedTransaction(): DetailedTransactionQuery {
        return contentProviderResolver.query(
            resourcePath = TransactionContract.DetailedTransaction.RESOURCE_PATH,
            filter = null,
            cursorMapper = detailedTransactionQueryMapper
        ).last()
    }

    @Throws(RemoteException::class)
    override fun countApprovedPixTransactions(
        startDate: Date,
        endDate: Date
    ): Long = contentProviderResolver.complexQuery(
        resourcePath = TransactionContract.Transaction.RESOURCE_PATH_COMPLEX,
        query = """
        SELECT
            COUNT(*) AS ${TransactionContract.Generic.COUNTER}
        FROM invoices AS i
            JOIN ${TransactionContract.Transaction.TABLE_NAME} AS t
                ON i.invoice_transaction_id = t.${TransactionContract.Transaction.ID}
        WHERE
            t.${TransactionContract.Transaction.STATUS} = '${Status.APPROVED}'
            AND i.invoice_payment_type = 'PIX'
            AND i.instant_payment_approved_at 
                BETWEEN 
                    '${startDate.format()}' 
                    AND '${endDate.format()}'
        """,
        cursorMapper = countRowsMapper
    ).first()

    /**
     * Applies the same conditions as countApprovedPixTransactions but returns transaction, invoice
     * and customer columns. Rows are filtered on instant_payment_approved_at yet sorted by the
     * transaction's date_time, newest first. LIMIT caps the list, so max = 10 returns at most the
     * 10 latest by date_time, and the count for the same dates can exceed the list's size.
     */
    @Throws(RemoteException::class)
    override fun getApprovedPixTransactions(
        startDate: Date,
        endDate: Date,
        max: Int
    ): List<InstantPaymentTransactionQuery> = contentProviderResolver.complexQuery(
        resourcePath = TransactionContract.Transaction.RESOURCE_PATH_COMPLEX,
        query = """
        SELECT
            ${TransactionContract.Transaction.ID},
            ${TransactionContract.Transaction.ITK},
            ${TransactionContract.Transaction.ORDER_ID},
            ${TransactionContract.Transaction.STATUS},
            ${TransactionContract.Transaction.DATE_TIME},
            invoice_id,
            invoice_payment_order_id,
            invoice_payment_type,
            invoice_wallet_provider_id,
            invoice_wallet_provider_name,
            invoice_amount,
            invoice_created_at,
            customer_wallet_provider_id,
            customer_wallet_provider_name,
            customer_accountholder_number,
            customer_accountholder_name,
            instant_payment_approved_at,
            instant_payment_refused_at
        FROM ${TransactionContract.Transaction.TABLE_NAME} AS t
            JOIN invoices AS i
                ON t.${TransactionContract.Transaction.ID} = i.invoice_transaction_id
        WHERE
            t.${TransactionContract.Transaction.STATUS} = '${Status.APPROVED}'
            AND i.invoice_payment_type = 'PIX'
            AND i.instant_payment_approved_at 
                BETWEEN 
                    '${startDate.format()}' 
                    AND '${endDate.format()}'
        ORDER BY ${TransactionContract.Transaction.DATE_TIME} DESC
        LIMIT $max
        """,
        cursorMapper = instantPaymentTransactionQueryMapper
    )

    /**
     * Returns the same columns as getApprovedPixTransactions, keeping only PENDING_REVERSAL
     * transactions whose card transaction type is INSTANT_PAYMENT and whose entry mode is QR_CODE.
     * There is no date filter and no LIMIT. The inner join drops any such transaction that has no
     * matching invoice row.
     */
    @Throws(RemoteException::class)
    override fun getPendingInstantPaymentTransactions(): List<InstantPaymentTransactionQuery> =
        contentProviderResolver.complexQuery(
            resourcePath = TransactionContract.Transaction.RESOURCE_PATH_COMPLEX,
            query = """
        SELECT
            ${TransactionContract.Transaction.ID},
            ${TransactionContract.Transaction.ITK},
            ${TransactionContract.Transaction.ORDER_ID},
            ${TransactionContract.Transaction.STATUS},
            ${TransactionContract.Transaction.DATE_TIME},
            invoice_id,
            invoice_payment_order_id,
            invoice_payment_type,
            invoice_wallet_provider_id,
            invoice_wallet_provider_name,
            invoice_amount,
            invoice_created_at,
            customer_wallet_provider_id,
            customer_wallet_provider_name,
            customer_accountholder_number,
            customer_accountholder_name,
            instant_payment_approved_at,
            instant_payment_refused_at
        FROM ${TransactionContract.Transaction.TABLE_NAME} AS t
            JOIN invoices AS i
                ON t.${TransactionContract.Transaction.ID} = i.invoice_transaction_id
        WHERE
            t.${TransactionContract.Transaction.STATUS} = '${Status.PENDING_REVERSAL}'
            AND t.${TransactionContract.Card.TRANSACTION_TYPE} = '${TransactionType.INSTANT_PAYMENT}'
            AND t.${TransactionContract.Card.ENTRY_MODE} = '${Card.EntryMode.QR_CODE}'
        ORDER BY ${TransactionContract.Transaction.DATE_TIME} DESC
        """,
            cursorMapper = instantPaymentTransactionQueryMapper
        )
}
