/*
 * Groups a card's fields, from pan and aid through balance, entry mode and service code, with a
 * nested CardHolderEntity into one value compared by content.
 */
package br.com.calnolio.selvetix.datacontainer.data.transaction

data class CardEntity(
    val pan: String,
    val aid: String,
    val cvm: String,
    val cardholderName: String,
    val cardholderNameExtended: String,
    val transactionType: String,
    val voucherType: String,
    val appLabel: String,
    val brand: Int,
    val accountBalance: String,
    val entryMode: String,
    val cardHolder: CardHolderEntity,
    val serviceCode: String,
)
