/*
 * Converts ProbeRequest to and from the columns of the probeRequest/ path. The command mapper
 * fills ContentValues for inserts, and the query mapper rebuilds one object from the cursor's
 * current row. The date goes through format and is read back with toDate, so these two must stay
 * matched.
 */
package br.com.calnolio.selvetix.datacontainer.api.probe.resolver

import android.content.ContentValues
import android.database.Cursor

import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeRequest
import br.com.calnolio.selvetix.datacontainer.api.resolver.format
import br.com.calnolio.selvetix.datacontainer.api.resolver.toDate

val probeRequestCommandMapper: ProbeRequest.() -> ContentValues = {
    ContentValues().apply {
        put("probe_request_transaction_id", transactionId)
        // Stores the status by enum name, such as "ERROR", and reads it back with valueOf.
        // Renaming a constant therefore breaks rows that are already stored.
        put("probe_request_status", status.name)
        put("probe_request_date_time", dateTime.format())
    }
}

/**
 * Reads columns by name, so column order in the projection does not matter.
 */
val probeRequestQueryMapper: Cursor.() -> ProbeRequest = {
    val transactionId = getLong(getColumnIndex("probe_request_transaction_id"))
    val status = ProbeRequest.Status.valueOf(getString(getColumnIndex("probe_request_status")))
    val dateTime = getString(getColumnIndex("probe_request_date_time")).toDate()
    ProbeRequest(transactionId, status, dateTime)
}
