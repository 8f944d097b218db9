/*
 * Carries one authorization's transaction id, atk, amount and code as text, and timestamp.
 */
package br.com.calnolio.selvetix.datacontainer.api.authorization

import java.util.Date

data class Authorization(val transactionId: Long, val atk: String, val amountAuthorized: String,
                         val authorizationCode: String, val dateTime: Date)
