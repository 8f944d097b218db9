/*
 * Holds a card's details for one transaction: the card's identifying fields, how it was read
 * (EntryMode), the cardholder data, and the transaction and voucher types.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction

data class Card(
    val pan: String,
    val aid: String,
    val cvm: String,
    val cardholderName: String,
    val cardholderNameExtended: String,
    val transactionType: TransactionType,
    val voucherType: VoucherType,
    val appLabel: String,
    val brand: Int,
    val accountBalance: String,
    val entryMode: EntryMode,
    val cardHolder: CardHolder,
    val serviceCode: String
) {

    enum class EntryMode {
        UNKNOWN, ICC, MAG, PICC, PICC_MAG, QR_CODE
    }

}
