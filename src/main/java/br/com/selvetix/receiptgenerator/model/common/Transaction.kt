/*
 * Holds a transaction's authorization code, integer total amount and type name.
 */
package br.com.selvetix.receiptgenerator.model.common

open class Transaction(
    val authorizationCode: String,
    val totalAmount: Int,
    val typeName: String
)
