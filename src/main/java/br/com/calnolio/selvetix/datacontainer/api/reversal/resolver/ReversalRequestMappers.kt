/*
 * Converts ReversalRequest to and from provider rows, with the command mapper and the query mapper
 * using the same three column names. Status is stored by its enum name, and dates pass through
 * format and toDate.
 */
package br.com.calnolio.selvetix.datacontainer.api.reversal.resolver

import android.content.ContentValues
import android.database.Cursor
import br.com.calnolio.selvetix.datacontainer.api.resolver.format
import br.com.calnolio.selvetix.datacontainer.api.resolver.toDate
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalRequest

val reversalRequestCommandMapper: ReversalRequest.() -> ContentValues = {
    ContentValues().apply {
        put("reversal_request_transaction_id", transactionId)
        // Storing the name means a renamed enum constant makes valueOf throw
        // IllegalArgumentException on older rows.
        put("reversal_request_status", status.name)
        put("reversal_request_date_time", dateTime.format())
    }
}

val reversalRequestQueryMapper: Cursor.() -> ReversalRequest = {
    ReversalRequest(
        getLong(getColumnIndex("reversal_request_transaction_id")),
        ReversalRequest.Status.valueOf(getString(getColumnIndex(
            "reversal_request_status"
        ))),
        getString(getColumnIndex("reversal_request_date_time")).toDate()
    )
}
