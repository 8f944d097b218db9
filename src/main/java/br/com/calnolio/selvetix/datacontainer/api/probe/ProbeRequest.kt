/*
 * Records the outcome of a probe for one transaction, either success or error, with its time.
 */
package br.com.calnolio.selvetix.datacontainer.api.probe

import java.util.Date

data class ProbeRequest(val transactionId: Long, val status: Status, val dateTime: Date) {

    enum class Status {
        SUCCESS,
        ERROR
    }
}
