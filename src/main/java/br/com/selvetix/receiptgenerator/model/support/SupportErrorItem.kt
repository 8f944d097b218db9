/*
 * Holds one payment error as plain strings: time, type, id, message.
 */
package br.com.selvetix.receiptgenerator.model.support

data class SupportErrorItem(
    val dateTime: String,
    val paymentType: String,
    val paymentId: String,
    val paymentErrorMessage: String
)
