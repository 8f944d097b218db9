/*
 * Lists the four cancellation columns for use as a query projection.
 */
package br.com.calnolio.selvetix.datacontainer.api.cancellation

object CancellationContract {
    object Cancellation {
        val columnsProjection = arrayOf(
            "cancellation_id",
            "cancellation_atk",
            "cancellation_amount",
            "cancellation_date_time"
        )
    }
}
