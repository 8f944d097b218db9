/*
 * Company subtype carrying a nullable address, same shape as ClientCompany.
 */
package br.com.selvetix.receiptgenerator.model.common

open class EstablishmentCompany(
    name: String,
    taxIdentificationNumber: String,
    val address: Address?
) : Company(name, taxIdentificationNumber)
