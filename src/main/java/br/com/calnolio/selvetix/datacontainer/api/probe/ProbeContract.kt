/*
 * Lists the columns of probe requests and of required probes as projections. Only requests have
 * their own id, while a required probe starts with its transaction id and keeps both a reason and
 * a reason code.
 */
package br.com.calnolio.selvetix.datacontainer.api.probe

object ProbeContract {
    object ProbeRequest {
        val columnsProjection = arrayOf(
            "probe_request_id",
            "probe_request_transaction_id",
            "probe_request_status",
            "probe_request_date_time"
        )
    }

    object ProbeRequired {
        val columnsProjection = arrayOf(
            "probe_required_transaction_id",
            "probe_required_reason",
            "probe_required_date_time",
            "probe_required_reason_code"
        )
    }
}
