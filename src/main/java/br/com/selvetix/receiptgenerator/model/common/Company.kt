/*
 * Holds a company name and tax identification number, deriving from its format which label
 * resource applies.
 */
package br.com.selvetix.receiptgenerator.model.common

import br.com.selvetix.receiptgenerator.R

open class Company(
    val name: String,
    val taxIdentificationNumber: String
) {
    /**
     * False as soon as the number contains a slash, true otherwise.
     */
    public val isCpf: Boolean
        get() = !taxIdentificationNumber.contains(CNPJ_SYMBOL)

    public val stringResourceToTaxIdentificationNumber: Int
        get() = if (isCpf) {
            R.string.receipt_manager_cpf
        } else {
            R.string.receipt_manager_cnpj
        }

    companion object {
        private const val CNPJ_SYMBOL = "/"
    }
}
