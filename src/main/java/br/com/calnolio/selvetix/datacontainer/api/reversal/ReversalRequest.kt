/*
 * Outcome of a reversal for one transaction, marked success or error, with its time.
 */
package br.com.calnolio.selvetix.datacontainer.api.reversal

import java.util.Date

data class ReversalRequest(
    val transactionId: Long,
    val status: Status,
    val dateTime: Date
) {

    enum class Status {
        SUCCESS,
        ERROR
    }
}
