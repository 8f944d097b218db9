/*
 * Unlike ClientCard, balance has no default here and must be passed, possibly null; adds two
 * nullable fields.
 */
package br.com.selvetix.receiptgenerator.model.payment

import br.com.selvetix.receiptgenerator.model.common.ClientCard

open class PaymentClientCard(
    name: String?,
    number: String,
    brand: String,
    balance: Int?,
    val nameExtended: String?,
    val applicationIdentifier: String?
) : ClientCard(name, number, brand, balance)
