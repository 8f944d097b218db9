/*
 * Reads the row a Cursor is currently positioned on into a SalesHistoryView, looking each column
 * up by its sales_history_* name in the same argument order as the ContentValues mapper. The
 * caller must move the cursor onto a row before invoking it.
 */
package br.com.calnolio.selvetix.datacontainer.data.saleshistory

import android.database.Cursor

import br.com.calnolio.selvetix.datacontainer.data.transaction.getBooleanWithDefault

internal val cursorToSalesHistoryMapper: Cursor.() -> SalesHistoryView = {
    SalesHistoryView(
        getLong(getColumnIndex("sales_history_id")),
        getLong(getColumnIndex("sales_history_amount")),
        getLong(getColumnIndex("sales_history_cancelled_amount")),
        getLong(getColumnIndex("sales_history_final_amount")),
        getString(getColumnIndex("sales_history_card_brand")),
        getString(getColumnIndex("sales_history_transaction_status")),
        getString(getColumnIndex("sales_history_approval_date")),
        getColumnIndex("sales_history_cancelled_date").let { if (isNull(it)) null else getString(it) },
        getString(getColumnIndex("sales_history_stone_id")),
        getString(getColumnIndex("sales_history_reduced_modality")),
        getString(getColumnIndex("sales_history_extended_modality")),
        getBooleanWithDefault("sales_history_has_multiple_cancellations", false),
        getBooleanWithDefault("sales_history_is_instant_payment_transaction", false)
    )
}
