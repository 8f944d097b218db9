/*
 * Names the sales history content resource: the view name, the URI paths the resolver sends
 * queries to, and the prefixed column names the mappers read. columnsProjection sets which columns
 * the resolver asks for. Generic.COUNTER names the alias a count query must use so countRowsMapper
 * can find its result.
 */
package br.com.calnolio.selvetix.datacontainer.api.salesHistory.resolver

import android.provider.BaseColumns

internal object SalesHistoryContract {

    /**
     * Prepended to each SalesHistory column name and to Generic.COUNTER, so AMOUNT becomes
     * sales_history_amount.
     */
    private const val PREFIX = "sales_history_"

    internal object SalesHistory : BaseColumns {

        const val TABLE_NAME = "sales_history_view"

        const val RESOURCE_PATH = "sales_history/"

        const val RESOURCE_PATH_COMPLEX = "sales_history/complex/"

        const val RESOURCE_PATH_CONFIGURE_ID = "sales_history/configure/"
        /**
         * The # segment is a UriMatcher wildcard for one numeric path segment, such as
         * sales_history/42.
         */
        const val RESOURCE_PATH_WITH_ID_MATCHER = "sales_history/#"

        const val ID = "${PREFIX}id"
        const val AMOUNT = "${PREFIX}amount"
        const val CANCELLED_AMOUNT = "${PREFIX}cancelled_amount"
        const val FINAL_AMOUNT = "${PREFIX}final_amount"
        const val CARD_BRAND = "${PREFIX}card_brand"
        const val TRANSACTION_STATUS = "${PREFIX}transaction_status"
        const val APPROVAL_DATE = "${PREFIX}approval_date"
        const val CANCELLED_DATE = "${PREFIX}cancelled_date"
        const val STONE_ID = "${PREFIX}stone_id"
        const val REDUCED_MODALITY = "${PREFIX}reduced_modality"
        const val EXTENDED_MODALITY = "${PREFIX}extended_modality"
        const val HAS_MULTIPLE_CANCELLATIONS = "${PREFIX}has_multiple_cancellations"
        const val IS_INSTANT_PAYMENT_TRANSACTION = "${PREFIX}is_instant_payment_transaction"
        const val WALLET_ID = "${PREFIX}wallet_id"

        const val TABLE_CONFIG_ID = "SEQ"

        /**
         * Used as the projection by every Filter the resolver builds. The mappers look columns up
         * by name, so each column they read must stay listed here.
         */
        val columnsProjection = arrayOf(
            ID,
            AMOUNT,
            CANCELLED_AMOUNT,
            FINAL_AMOUNT,
            CARD_BRAND,
            TRANSACTION_STATUS,
            APPROVAL_DATE,
            CANCELLED_DATE,
            STONE_ID,
            REDUCED_MODALITY,
            EXTENDED_MODALITY,
            HAS_MULTIPLE_CANCELLATIONS,
            IS_INSTANT_PAYMENT_TRANSACTION,
            WALLET_ID
        )
    }

    internal object Generic {

        /**
         * Alias given to COUNT(*) in the row count query.
         */
        val COUNTER = "${PREFIX}count_rows_generic_field"
    }
}
