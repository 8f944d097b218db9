/*
 * Kinds of transaction: credit, debit, voucher or instant payment.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction

enum class TransactionType {
    CREDIT, DEBIT, VOUCHER, INSTANT_PAYMENT
}
