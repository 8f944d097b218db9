/*
 * Records that a transaction needs reversal, with a text reason, numeric code and time.
 */
package br.com.calnolio.selvetix.datacontainer.api.reversal

import java.util.Date

data class ReversalRequired(
    val transactionId: Long,
    val reason: String,
    val dateTime: Date,
    val reasonCode: Int
)
