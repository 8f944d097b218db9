/*
 * A tax identification: its kind, CPF or CNPJ, and its number kept as text.
 */
package br.com.calnolio.sdk.android.activation.domain.model.api.response

data class TaxIdentification(val type: TaxIdentificationType, val number: String)
