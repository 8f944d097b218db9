/*
 * Converts ReversalRequired to and from provider rows. Both mappers share four column names, and
 * the date uses the same format and toDate pair as the request mappers.
 */
package br.com.calnolio.selvetix.datacontainer.api.reversal.resolver

import android.content.ContentValues
import android.database.Cursor
import br.com.calnolio.selvetix.datacontainer.api.resolver.format
import br.com.calnolio.selvetix.datacontainer.api.resolver.toDate
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalRequired

val reversalRequiredCommandMapper: ReversalRequired.() -> ContentValues = {
    ContentValues().apply {
        put("reversal_required_transaction_id", transactionId)
        put("reversal_required_reason", reason)
        put("reversal_required_date_time", dateTime.format())
        put("reversal_required_reason_code", reasonCode)
    }
}

/**
 * getColumnIndex returns -1 for a column missing from the query's projection, so each of these
 * four columns must be projected.
 */
val reversalRequiredQueryMapper: Cursor.() -> ReversalRequired = {
    ReversalRequired(
            getLong(getColumnIndex("reversal_required_transaction_id")),
            getString(getColumnIndex("reversal_required_reason")),
            getString(getColumnIndex("reversal_required_date_time")).toDate(),
            getInt(getColumnIndex("reversal_required_reason_code"))
    )
}
