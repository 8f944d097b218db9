/*
 * Extends PaymentCard with two nullable application fields, and the first four constructor values
 * pass straight through to PaymentCard's constructor.
 */
package br.com.selvetix.receiptgenerator.model.payment.establishment

import br.com.selvetix.receiptgenerator.model.payment.PaymentCard

class PaymentEstablishmentCard(
    name: String?,
    number: String,
    brand: String,
    nameExtended: String?,
    val applicationIdentifier: String?,
    val applicationLabel: String?
) : PaymentCard(name, number, brand, nameExtended)
