/*
 * Converts reversal rows between Android's ContentValues and Cursor forms and the reversal entity
 * classes. The ContentValues mappers build entities for inserts, and the Cursor mappers rebuild
 * entities from query results. Each key here must match the entity's @ColumnInfo name.
 */
package br.com.calnolio.selvetix.datacontainer.data.reversal

import android.content.ContentValues
import android.database.Cursor

/**
 * A missing reversal_request_id yields a null id, which the entity allows so that Room can
 * generate it; a missing transaction id, status or date-time fails when the entity is built.
 */
internal val contentValuesToReversalRequestMapper: ContentValues.() -> ReversalRequestEntity = {
    ReversalRequestEntity(
        getAsLong("reversal_request_id"),
        getAsLong("reversal_request_transaction_id"),
        getAsString("reversal_request_status"),
        getAsString("reversal_request_date_time")
    )
}

internal val contentValuesToReversalRequiredMapper: ContentValues.() -> ReversalRequiredEntity = {
    ReversalRequiredEntity(
        getAsLong("reversal_required_id"),
        getAsLong("reversal_required_transaction_id"),
        getAsString("reversal_required_reason"),
        getAsString("reversal_required_date_time"),
        getAsInteger("reversal_required_reason_code")
    )
}

/**
 * Reads only the cursor's current row, so the caller must move the cursor onto a row before
 * calling.
 */
internal val cursorToReversalRequestEntityMapper: Cursor.() -> ReversalRequestEntity = {
    ReversalRequestEntity(
        getLong(getColumnIndex("reversal_request_id")),
        getLong(getColumnIndex("reversal_request_transaction_id")),
        getString(getColumnIndex("reversal_request_status")),
        getString(getColumnIndex("reversal_request_date_time"))
    )
}

internal val cursorToReversalRequiredEntityMapper: Cursor.() -> ReversalRequiredEntity = {
    ReversalRequiredEntity(
        getLong(getColumnIndex("reversal_required_id")),
        getLong(getColumnIndex("reversal_required_transaction_id")),
        getString(getColumnIndex("reversal_required_reason")),
        getString(getColumnIndex("reversal_required_date_time")),
        getInt(getColumnIndex("reversal_required_reason_code"))
    )
}
