/*
 * The merchant's address as parsed from Adr; each field is "" when its element is absent.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.response

data class Address(
    val state: String,
    val city: String,
    val neighborhood: String,
    val street: String,
    val number: String,
    val complement: String,
    val zipCode: String
)
