/*
 * Holds the agency, account, email and CNPJ that a Pix print receipt carries.
 */
package br.com.selvetix.receiptgenerator.model

data class PixReceiptData(
    val agency: String,
    val email: String,
    val cnpj: String,
    val account: String
)
