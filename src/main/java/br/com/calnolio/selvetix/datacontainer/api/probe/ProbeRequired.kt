/*
 * Describes a probe that a transaction needs, with a text reason, a numeric code and a time.
 */
package br.com.calnolio.selvetix.datacontainer.api.probe

import java.util.Date

data class ProbeRequired(
        val transactionId: Long,
        val reason: String,
        val dateTime: Date,
        val reasonCode: Int
)
