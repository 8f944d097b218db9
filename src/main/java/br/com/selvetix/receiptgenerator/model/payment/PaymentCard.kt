/*
 * Card for payment receipts, adding a nullable nameExtended alongside the inherited nullable name.
 */
package br.com.selvetix.receiptgenerator.model.payment

import br.com.selvetix.receiptgenerator.model.common.Card

open class PaymentCard(
    name: String?,
    number: String,
    brand: String,
    val nameExtended: String?
) : Card(name, number, brand)
