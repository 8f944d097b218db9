/*
 * Extends Transaction with an approvedWithPassword flag and optional installment text and value,
 * each nullable on its own.
 */
package br.com.selvetix.receiptgenerator.model.payment

import br.com.selvetix.receiptgenerator.model.common.Transaction

open class PaymentTransaction(
    authorizationCode: String,
    totalAmount: Int,
    typeName: String,
    val approvedWithPassword: Boolean,
    val installmentText: String?,
    val installmentValue: Int?
) : Transaction(authorizationCode, totalAmount, typeName)
