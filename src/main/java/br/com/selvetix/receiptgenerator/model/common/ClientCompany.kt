/*
 * Company variant that also carries an address, which may be null.
 */
package br.com.selvetix.receiptgenerator.model.common

open class ClientCompany(
    name: String,
    taxIdentificationNumber: String,
    val address: Address?
) : Company(name, taxIdentificationNumber)
