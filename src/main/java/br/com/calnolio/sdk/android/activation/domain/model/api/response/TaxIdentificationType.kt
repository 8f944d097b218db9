/*
 * The two kinds of tax identification a TaxIdentification can carry, CPF and CNPJ.
 */
package br.com.calnolio.sdk.android.activation.domain.model.api.response

enum class TaxIdentificationType { CPF, CNPJ }
