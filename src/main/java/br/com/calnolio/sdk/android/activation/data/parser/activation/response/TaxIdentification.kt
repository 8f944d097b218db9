/*
 * A parsed tax identification; by default type CPF with an empty number.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.response

data class TaxIdentification(
    val type: TaxIdentificationType = TaxIdentificationType.CPF,
    val number: String = ""
)
