/*
 * Answers the report queries of ReportApi for one stone code and date range by building SQL text
 * and running it through ContentProviderResolver.complexQuery on the "report/" path, with one row
 * mapper per result type. The stone code goes through escapeSql before it is quoted, while enum
 * values and formatted dates are placed between quotes as they are. Summary methods keep only the
 * first mapped row and return null when there is none, and report methods return every row. QR
 * code card and emergency aid figures come from authorizations minus linked cancellations, while
 * instant payment figures come from transaction amounts matched to invoices.
 */
package br.com.calnolio.selvetix.datacontainer.api.report.resolver

import android.os.RemoteException
import br.com.calnolio.selvetix.datacontainer.api.report.ReportApi
import br.com.calnolio.selvetix.datacontainer.api.report.ReportEmergencyAidQuery
import br.com.calnolio.selvetix.datacontainer.api.report.ReportQrCodeQuery
import br.com.calnolio.selvetix.datacontainer.api.report.ReportSummaryEmergencyAidQuery
import br.com.calnolio.selvetix.datacontainer.api.report.ReportSummaryQrCodeAidQuery
import br.com.calnolio.selvetix.datacontainer.api.report.ReportSummaryWalletQuery
import br.com.calnolio.selvetix.datacontainer.api.report.ReportWalletQuery
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver
import br.com.calnolio.selvetix.datacontainer.api.resolver.format
import br.com.calnolio.selvetix.datacontainer.api.transaction.Card
import br.com.calnolio.selvetix.datacontainer.api.transaction.Status
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionType
import java.util.Date

/**
 * Holds no state besides the resolver, so each call builds and runs one independent query.
 */
internal class ReportDataResolver(private val contentProviderResolver: ContentProviderResolver) :
    ReportApi {

    /**
     * Sums the amounts of approved QR code transactions, and counts them, where the invoice is an
     * instant payment or PIX. They are dated by the invoice's instant payment approval time, and
     * BETWEEN includes both ends of the range.
     */
    @Throws(RemoteException::class)
    override fun getSummaryWalletQuery(
        startReportDate: Date,
        endReportDate: Date,
        stoneCode: String
    ): ReportSummaryWalletQuery? {
        // There is no GROUP BY, so the aggregate yields a single row; when nothing matches, SUM
        // gives NULL and COALESCE turns it into 0, so the summary holds zeros rather than being
        // absent. The inner JOIN drops transactions that have no invoice.
        val query =
            """ 
            SELECT
                COALESCE(SUM(t.transaction_amount),0)
                    AS approved_value_from_qr_code,
                COALESCE(COUNT(t.transaction_status),0) 
                    AS approved_number_from_qr_code
            FROM transactions AS t
                JOIN invoices AS i
                    ON t.transaction_id = i.invoice_transaction_id
            WHERE
                t.transaction_stone_code = '${stoneCode.escapeSql()}'
                AND t.transaction_status = '${Status.APPROVED}' 
                AND t.transaction_card_entry_mode = '${Card.EntryMode.QR_CODE}'
                AND i.invoice_payment_type IN ('INSTANT_PAYMENT', 'PIX')
                AND i.instant_payment_approved_at 
                    BETWEEN '${startReportDate.format()}' 
                        AND '${endReportDate.format()}'
            """
        val result = contentProviderResolver.complexQuery(
            resourcePath = "report/",
            query = query,
            cursorMapper = reportSummaryWalletQueryMapper
        )
        // Null only if the mapped list comes back empty, since the query itself produces one row.
        return result.firstOrNull()
    }

    /**
     * Aggregates approved and cancelled QR code card transactions per wallet provider, brand and
     * transaction type, dated by authorization time.
     */
    @Throws(RemoteException::class)
    override fun getSummaryQrCodeQuery(
        startReportDate: Date,
        endReportDate: Date,
        stoneCode: String,
        transactionType: TransactionType?
    ): ReportSummaryQrCodeAidQuery? {
        // A null type leaves an empty string, so the clause vanishes from the WHERE text and every
        // type is counted; otherwise the value's string form is quoted without escaping.
        val filterByTransactionType = if (transactionType == null) ""
        else "AND t.transaction_card_transaction_type = '$transactionType'"
        // For statuses whose text is A and B this produces AND t.transaction_status IN ('A', 'B').
        val filterByStatus =
            "AND t.transaction_status IN ${listOf(Status.APPROVED, Status.CANCELLED).formatValues()}"
        // The net value subtracts the summed cancellation amounts from the summed authorized
        // amounts: authorizations of 100 and 50 with one cancellation of 50 give 150 - 50 = 100.
        // The LEFT JOIN keeps uncancelled authorizations, and SUM skips their NULL cancellation
        // amount. Each status comparison adds 1 when true and 0 otherwise, so its SUM counts rows.
        // The payment type condition also drops rows whose LEFT JOIN found no invoice, because a
        // NULL type matches no list entry.
        val query =
            """ 
            SELECT
                i.invoice_wallet_provider_id AS wallet_provider_id,
                i.invoice_wallet_provider_name AS wallet_provider_name,
                t.transaction_card_brand AS brand,
                t.transaction_card_transaction_type AS transaction_type,
                COALESCE(SUM(a.authorization_amount_authorized), 0) - COALESCE(SUM(c.cancellation_amount),0) 
                    AS approved_value_from_qr_code,
                COALESCE(SUM(t.transaction_status = '${Status.APPROVED}'), 0)
                    AS approved_number_from_qr_code,
                COALESCE(SUM(t.transaction_status = '${Status.CANCELLED}'), 0)
                    AS cancelled_number_from_qr_code
            FROM transactions AS t 
                JOIN authorizations AS a 
                    ON t.transaction_id = a.authorization_transaction_id
                LEFT JOIN cancellations AS c 
                    ON a.authorization_atk = c.cancellation_atk
                LEFT JOIN invoices AS i
                    ON t.transaction_id = i.invoice_transaction_id
            WHERE
                t.transaction_stone_code = '${stoneCode.escapeSql()}'
                AND t.transaction_card_entry_mode = '${Card.EntryMode.QR_CODE}'
                $filterByTransactionType
                $filterByStatus
                AND i.invoice_payment_type IN ('CARD_PAYMENT', 'EMERGENCY_AID')
                AND a.authorization_date_time 
                    BETWEEN '${startReportDate.format()}' 
                        AND '${endReportDate.format()}'
            GROUP BY 
                i.invoice_wallet_provider_id,
                t.transaction_card_brand,
                t.transaction_card_transaction_type
            """
        val result = contentProviderResolver.complexQuery(
            resourcePath = "report/",
            query = query,
            cursorMapper = reportSummaryQrCodeQueryMapper
        )
        // Grouping can produce several rows, and only the first mapped one is kept; with no
        // matching rows there are no groups, so null is returned.
        return result.firstOrNull()
    }

    /**
     * Returns one row per wallet provider, brand and transaction type with gross authorized value,
     * cancelled value, their difference and the status counts, using the same filters as
     * getSummaryQrCodeQuery.
     */
    @Throws(RemoteException::class)
    override fun getReportQrCodeQuery(
        startReportDate: Date,
        endReportDate: Date,
        stoneCode: String,
        transactionType: TransactionType?
    ): List<ReportQrCodeQuery> {
        // Uses the enum's name here, whereas getSummaryQrCodeQuery interpolates the value's string
        // form.
        val filterByTransactionType = if (transactionType == null) ""
        else "AND t.transaction_card_transaction_type = '${transactionType.name}'"
        val filterByStatus =
            "AND t.transaction_status IN ${listOf(Status.APPROVED, Status.CANCELLED).formatValues()}"
        // total_approved is approved_value minus cancelled_value, so 200 authorized with 30
        // cancelled gives total_approved 170. The counts add 1 per row whose status matches, and
        // the rows are grouped by the same three columns as the summary.
        val query =
            """
            SELECT 
                i.invoice_wallet_provider_id AS wallet_provider_id,
                i.invoice_wallet_provider_name AS wallet_provider_name,
                t.transaction_card_brand AS brand,
                t.transaction_card_transaction_type AS transaction_type,
                COALESCE(SUM(a.authorization_amount_authorized), 0) - COALESCE(SUM(c.cancellation_amount),0) 
                    AS total_approved,
                COALESCE(SUM(a.authorization_amount_authorized), 0) 
                    AS approved_value,
                COALESCE(SUM(t.transaction_status = "${Status.APPROVED}"), 0) 
                    AS approved_transactions_number,
                COALESCE(SUM(c.cancellation_amount), 0) 
                    AS cancelled_value,
                COALESCE(SUM(t.transaction_status = "${Status.CANCELLED}"), 0)
                    AS cancelled_transactions_number
            FROM transactions AS t 
                JOIN authorizations AS a 
                    ON t.transaction_id = a.authorization_transaction_id
                LEFT JOIN cancellations AS c 
                    ON a.authorization_atk = c.cancellation_atk 
                LEFT JOIN invoices AS i
                    ON t.transaction_id = i.invoice_transaction_id
            WHERE 
                t.transaction_stone_code = '${stoneCode.escapeSql()}' 
                AND t.transaction_card_entry_mode = '${Card.EntryMode.QR_CODE}'
                $filterByTransactionType
                $filterByStatus
                AND i.invoice_payment_type IN ('CARD_PAYMENT', 'EMERGENCY_AID')
                AND a.authorization_date_time 
                    BETWEEN '${startReportDate.format()}' 
                        AND '${endReportDate.format()}'
            GROUP BY 
                i.invoice_wallet_provider_id,
                t.transaction_card_brand,
                t.transaction_card_transaction_type
            """
        // Returns every mapped row, or an empty list when no group matched.
        return contentProviderResolver.complexQuery(
            resourcePath = "report/",
            query = query,
            cursorMapper = reportQrCodeQueryMapper
        )
    }

    /**
     * Lists instant payment and PIX totals per wallet provider, taken from the invoice's customer
     * wallet fields and dated by instant payment approval time. Unlike getSummaryWalletQuery, no
     * entry-mode filter is applied.
     */
    @Throws(RemoteException::class)
    override fun getReportWalletQuery(
        startReportDate: Date,
        endReportDate: Date,
        stoneCode: String
    ): List<ReportWalletQuery> {
        // Each UNION branch aggregates one status and fills the other status's columns with 0, so
        // the outer GROUP BY can add both per wallet. A wallet with 3 approved transactions worth
        // 300 and 1 cancelled worth 50 gives approved_value 350, total_approved 300,
        // approved_transactions_number 4, cancelled_transactions_number 1 and cancelled_value 50.
        // A wallet with only one status gets 0 for the other.
        val query =
            """
            SELECT 
                wallet_provider_id,
                wallet_provider_name,
                (SUM(TOTAL_VALUE_OF_APPROVED_TRANSACTIONS) + SUM(TOTAL_VALUE_OF_CANCELLED_TRANSACTIONS)) 
                    AS approved_value,
                SUM(TOTAL_VALUE_OF_APPROVED_TRANSACTIONS) 
                    AS total_approved,
                (SUM(QUANTITY_OF_APPROVED_TRANSACTIONS) + SUM(QUANTITY_OF_CANCELLED_TRANSACTIONS)) 
                    AS approved_transactions_number,
                SUM(QUANTITY_OF_CANCELLED_TRANSACTIONS) 
                    AS cancelled_transactions_number,
                SUM(TOTAL_VALUE_OF_CANCELLED_TRANSACTIONS) 
                    AS cancelled_value
            FROM (
                    SELECT
                        i.customer_wallet_provider_id 
                            AS wallet_provider_id,
                        i.customer_wallet_provider_name 
                            AS wallet_provider_name,
                        COUNT(t.transaction_status) 
                            AS QUANTITY_OF_APPROVED_TRANSACTIONS,
                        SUM(t.transaction_amount) 
                            AS TOTAL_VALUE_OF_APPROVED_TRANSACTIONS,
                        0 AS QUANTITY_OF_CANCELLED_TRANSACTIONS,
                        0 AS TOTAL_VALUE_OF_CANCELLED_TRANSACTIONS
                    FROM transactions AS t
                        JOIN invoices AS i
                            ON i.invoice_transaction_id = t.transaction_id
                    WHERE
                        t.transaction_stone_code = '${stoneCode.escapeSql()}'
                        AND t.transaction_status = '${Status.APPROVED}'
                        AND i.invoice_payment_type IN ('INSTANT_PAYMENT', 'PIX')
                        AND i.instant_payment_approved_at 
                            BETWEEN '${startReportDate.format()}' 
                                AND '${endReportDate.format()}'
                    GROUP BY
                        wallet_provider_id,
                        wallet_provider_name
            
                UNION
            
                    SELECT
                        i.customer_wallet_provider_id 
                            AS wallet_provider_id,
                        i.customer_wallet_provider_name 
                            AS wallet_provider_name,
                        0 AS QUANTITY_OF_APPROVED_TRANSACTIONS,
                        0 AS TOTAL_VALUE_OF_APPROVED_TRANSACTIONS,
                        COUNT(t.transaction_status) 
                            AS QUANTITY_OF_CANCELLED_TRANSACTIONS,
                        SUM(t.transaction_amount) 
                            AS TOTAL_VALUE_OF_CANCELLED_TRANSACTIONS
                    FROM transactions AS t
                        JOIN invoices AS i
                            ON i.invoice_transaction_id = t.transaction_id
                    WHERE
                        t.transaction_stone_code = '${stoneCode.escapeSql()}'
                        AND t.transaction_status = '${Status.CANCELLED}'
                        AND i.invoice_payment_type IN ('INSTANT_PAYMENT', 'PIX')
                        AND i.instant_payment_approved_at 
                            BETWEEN '${startReportDate.format()}' 
                                AND '${endReportDate.format()}'
                    GROUP BY
                        wallet_provider_id,
                        wallet_provider_name
            )
            GROUP BY
                wallet_provider_id,
                wallet_provider_name
            """
        // One mapped entry per wallet provider, or an empty list when neither branch matched.
        return contentProviderResolver.complexQuery(
            resourcePath = "report/",
            query = query,
            cursorMapper = reportWalletQueryMapper
        )
    }

    /**
     * Wraps each status in single quotes and the whole list in parentheses for an IN clause; the
     * values are not escaped, and an empty list yields ().
     */
    private fun List<Status>.formatValues(): String =
        this.joinToString(prefix = "(", postfix = ")", separator = ", ") { "'$it'" }

    // Doubles single quotes so the value stays inside its SQL string literal
    private fun String.escapeSql(): String = replace("'", "''")

    /**
     * Totals approved or cancelled emergency aid debit transactions, dated by authorization time,
     * giving net, gross and cancelled values and the status counts.
     */
    @Throws(RemoteException::class)
    override fun getReportEmergencyAidQuery(
        startReportDate: Date,
        endReportDate: Date,
        stoneCode: String
    ): ReportEmergencyAidQuery? {
        // Only the parenthesized list, since the query text supplies the IN keyword itself.
        val filterByStatus =
            listOf(Status.APPROVED, Status.CANCELLED).formatValues()
        // The WHERE fixes both GROUP BY columns to single values, so there is at most one group:
        // one row when any transaction matches and none otherwise. No invoice join is made, so
        // payment type plays no part here.
        val query =
            """
            SELECT 
                COALESCE(SUM(a.authorization_amount_authorized), 0) - COALESCE(SUM(c.cancellation_amount),0) 
                    AS total_approved,
                COALESCE(SUM(a.authorization_amount_authorized), 0) 
                    AS approved_value,
                COALESCE(SUM(t.transaction_status = "${Status.APPROVED}"), 0) 
                    AS approved_transactions_number,
                COALESCE(SUM(c.cancellation_amount), 0) 
                    AS cancelled_value,
                COALESCE(SUM(t.transaction_status = "${Status.CANCELLED}"), 0)
                    AS cancelled_transactions_number
            FROM transactions AS t 
                JOIN authorizations AS a 
                    ON t.transaction_id = a.authorization_transaction_id
                LEFT JOIN cancellations AS c 
                    ON a.authorization_atk = c.cancellation_atk 
            WHERE 
                t.transaction_stone_code = '${stoneCode.escapeSql()}' 
                AND t.transaction_status IN $filterByStatus 
                AND t.transaction_is_emergency_aid = 1
                AND t.transaction_card_transaction_type = '${TransactionType.DEBIT}'
                AND a.authorization_date_time 
                    BETWEEN '${startReportDate.format()}' 
                        AND '${endReportDate.format()}'
            GROUP BY 
                t.transaction_is_emergency_aid,
                t.transaction_card_transaction_type
            """
        val result = contentProviderResolver.complexQuery(
            resourcePath = "report/",
            query = query,
            cursorMapper = reportEmergencyAidQueryMapper
        )
        // Null when no emergency aid transaction matched in the range, as the grouped query then
        // yields no row.
        return result.firstOrNull()
    }

    /**
     * Uses the same selection as getReportEmergencyAidQuery but returns only the net value and the
     * two status counts.
     */
    @Throws(RemoteException::class)
    override fun getSummaryEmergencyAidQuery(
        startReportDate: Date,
        endReportDate: Date,
        stoneCode: String
    ): ReportSummaryEmergencyAidQuery? {
        val filterByStatus =
            listOf(Status.APPROVED, Status.CANCELLED).formatValues()
        // The net value is authorized minus cancelled, so 80 authorized and 20 cancelled give 60;
        // grouping by the two fixed columns yields one row or none.
        val query =
            """ 
            SELECT
                COALESCE(SUM(a.authorization_amount_authorized), 0) - COALESCE(SUM(c.cancellation_amount),0) 
                    AS approved_value_from_emergency_aid,
                COALESCE(SUM(t.transaction_status = '${Status.APPROVED}'), 0)
                    AS approved_number_from_emergency_aid,
                COALESCE(SUM(t.transaction_status = '${Status.CANCELLED}'), 0)
                    AS cancelled_number_from_emergency_aid
            FROM transactions AS t 
                JOIN authorizations AS a 
                    ON t.transaction_id = a.authorization_transaction_id
                LEFT JOIN cancellations AS c 
                    ON a.authorization_atk = c.cancellation_atk
            WHERE
                t.transaction_stone_code = '${stoneCode.escapeSql()}'
                AND t.transaction_status IN $filterByStatus 
                AND t.transaction_is_emergency_aid = 1
                AND t.transaction_card_transaction_type = '${TransactionType.DEBIT}'
                AND a.authorization_date_time 
                    BETWEEN '${startReportDate.format()}' 
                        AND '${endReportDate.format()}'
            GROUP BY 
                t.transaction_is_emergency_aid,
                t.transaction_card_transaction_type
            """
        val result = contentProviderResolver.complexQuery(
            resourcePath = "report/",
            query = query,
            cursorMapper = reportSummaryEmergencyAidQueryMapper
        )
        // Null when nothing matched, since a grouped query over no rows returns no row.
        return result.firstOrNull()
    }
}
