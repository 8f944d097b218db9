/*
 * The tax identification kinds the parser knows: CPF or CNPJ.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.response

enum class TaxIdentificationType { CPF, CNPJ }
