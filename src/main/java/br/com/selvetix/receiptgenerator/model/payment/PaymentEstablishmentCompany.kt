/*
 * Establishment company for payment receipts with a nullable stoneCode; the class is not open, so
 * it cannot be subclassed further.
 */
package br.com.selvetix.receiptgenerator.model.payment

import br.com.selvetix.receiptgenerator.model.common.Address
import br.com.selvetix.receiptgenerator.model.common.EstablishmentCompany

class PaymentEstablishmentCompany(
    name: String,
    taxIdentificationNumber: String,
    address: Address?,
    val stoneCode: String?
) : EstablishmentCompany(name, taxIdentificationNumber, address)
