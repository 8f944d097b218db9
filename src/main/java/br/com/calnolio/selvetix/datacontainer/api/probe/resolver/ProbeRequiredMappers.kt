/*
 * Converts ProbeRequired to and from the columns of the probeRequired/ path. The command mapper
 * builds ContentValues for inserts, and the query mapper builds one object from the cursor's
 * current row. Both use the same four column names. The date round-trips through format and
 * toDate, while the reason code is stored as a plain integer.
 */
package br.com.calnolio.selvetix.datacontainer.api.probe.resolver

import android.content.ContentValues
import android.database.Cursor

import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeRequired
import br.com.calnolio.selvetix.datacontainer.api.resolver.format
import br.com.calnolio.selvetix.datacontainer.api.resolver.toDate

val probeRequiredCommandMapper: ProbeRequired.() -> ContentValues = {
    ContentValues().apply {
        put("probe_required_transaction_id", transactionId)
        put("probe_required_reason", reason)
        put("probe_required_date_time", dateTime.format())
        put("probe_required_reason_code", reasonCode)
    }
}

/**
 * Reads columns by name rather than position, so any projection that contains these four columns
 * works.
 */
val probeRequiredQueryMapper: Cursor.() -> ProbeRequired = {
    val transactionId = getLong(getColumnIndex("probe_required_transaction_id"))
    val reason: String = getString(getColumnIndex("probe_required_reason"))
    val dateTime = getString(getColumnIndex("probe_required_date_time")).toDate()
    val reasonCode = getInt(getColumnIndex("probe_required_reason_code"))
    ProbeRequired(transactionId, reason, dateTime, reasonCode)
}
