/*
 * Lists the columns of reversal requests and of required reversals as projections. A required
 * reversal is tied to a transaction id and keeps both a reason and a reason code.
 */
package br.com.calnolio.selvetix.datacontainer.api.reversal

object ReversalContract {
    object ReversalRequest {
        val columnsProjection = arrayOf(
            "reversal_request_id",
            "reversal_request_transaction_id",
            "reversal_request_status",
            "reversal_request_date_time"
        )
    }

    object ReversalRequired {
        val columnsProjection = arrayOf(
            "reversal_required_transaction_id",
            "reversal_required_reason",
            "reversal_required_date_time",
            "reversal_required_reason_code"
        )
    }
}
