/*
 * Holds the cardholder's email, nested inside CardEntity.
 */
package br.com.calnolio.selvetix.datacontainer.data.transaction

data class CardHolderEntity(
    val email: String
)
