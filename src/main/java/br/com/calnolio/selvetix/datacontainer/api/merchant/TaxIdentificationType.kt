package br.com.calnolio.selvetix.datacontainer.api.merchant

/**
 * Stored and parcelled by name.
 */
enum class TaxIdentificationType {
    CPF, CNPJ
}
