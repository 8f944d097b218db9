/*
 * Turns the ContentValues of a provider insert into probe entities, reading each column under the
 * same name the table uses.
 */
package br.com.calnolio.selvetix.datacontainer.data.probe

import android.content.ContentValues

/**
 * Only the id may be null. An absent or unparseable transaction id, or any other missing key,
 * makes construction throw. A number put as text, such as "42", is parsed by getAsLong.
 */
internal val contentValuesToProbeRequestMapper: ContentValues.() -> ProbeRequestEntity = {
    ProbeRequestEntity(
        getAsLong("probe_request_id"),
        getAsLong("probe_request_transaction_id"),
        getAsString("probe_request_status"),
        getAsString("probe_request_date_time")
    )
}

internal val contentValuesToProbeRequiredMapper: ContentValues.() -> ProbeRequiredEntity = {
    ProbeRequiredEntity(
        getAsLong("probe_required_id"),
        getAsLong("probe_required_transaction_id"),
        getAsString("probe_required_reason"),
        getAsString("probe_required_date_time"),
        getAsInteger("probe_required_reason_code")
    )
}
