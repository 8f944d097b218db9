/*
 * Builds a SalesHistoryView from ContentValues keyed by the sales_history_* names, as a lambda
 * with a ContentValues receiver so callers invoke it on the values.
 */
package br.com.calnolio.selvetix.datacontainer.data.saleshistory

import android.content.ContentValues

import br.com.calnolio.selvetix.datacontainer.data.transaction.getBooleanWithDefault

/**
 * getAsLong and getAsString return null when a key is absent or cannot be converted, so missing
 * fields reach the constructor as null.
 */
internal val CONTENT_VALUES_TO_SALES_HISTORY_VIEW_MAPPER: ContentValues.() -> SalesHistoryView = {
    SalesHistoryView(
        getAsLong("sales_history_id"),
        getAsLong("sales_history_amount"),
        getAsLong("sales_history_cancelled_amount"),
        getAsLong("sales_history_final_amount"),
        getAsString("sales_history_card_brand"),
        getAsString("sales_history_transaction_status"),
        getAsString("sales_history_approval_date"),
        getAsString("sales_history_cancelled_date"),
        getAsString("sales_history_stone_id"),
        getAsString("sales_history_reduced_modality"),
        getAsString("sales_history_extended_modality"),
        getBooleanWithDefault("sales_history_has_multiple_cancellations", false),
        getBooleanWithDefault("sales_history_is_instant_payment_transaction", false)
    )
}
