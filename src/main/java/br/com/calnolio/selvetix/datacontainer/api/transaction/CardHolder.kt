/*
 * Wraps the cardholder's e-mail address for use in Card.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction

data class CardHolder(val email: String)
