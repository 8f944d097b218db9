/*
 * Adds an optional balance to Card, defaulting to null when omitted.
 */
package br.com.selvetix.receiptgenerator.model.common

open class ClientCard(
    name: String?,
    number: String,
    brand: String,
    val balance: Int? = null
) : Card(name, number, brand)
