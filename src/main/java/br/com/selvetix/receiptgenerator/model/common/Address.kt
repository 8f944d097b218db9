/*
 * Holds a location as four required, non-null, read-only string fields.
 */
package br.com.selvetix.receiptgenerator.model.common

open class Address(
    val street: String,
    val number: String,
    val state: String,
    val city: String
)
