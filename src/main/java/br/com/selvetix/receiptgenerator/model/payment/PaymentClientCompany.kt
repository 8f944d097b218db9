/*
 * Client company for payment receipts, adding a nullable stoneCode; the class is not open, so it
 * cannot be subclassed.
 */
package br.com.selvetix.receiptgenerator.model.payment

import br.com.selvetix.receiptgenerator.model.common.Address
import br.com.selvetix.receiptgenerator.model.common.ClientCompany

class PaymentClientCompany(
    name: String,
    taxIdentificationNumber: String,
    address: Address?,
    val stoneCode: String?
) : ClientCompany(name, taxIdentificationNumber, address)
