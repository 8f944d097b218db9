/*
 * Transaction for an establishment receipt: PaymentTransaction plus a cryptogram, an order id and
 * atk.
 */
package br.com.selvetix.receiptgenerator.model.payment.establishment

import br.com.selvetix.receiptgenerator.model.payment.PaymentTransaction

/**
 * The first six values pass in order to PaymentTransaction, and of the added fields only atk is
 * required.
 */
class PaymentEstablishmentTransaction(
    authorizationCode: String,
    totalAmount: Int,
    typeName: String,
    approvedWithPassword: Boolean,
    installmentText: String?,
    installmentValue: Int?,
    val authorizationResponseCryptogram: String?,
    val orderId: String?,
    val atk: String
) : PaymentTransaction(
    authorizationCode,
    totalAmount,
    typeName,
    approvedWithPassword,
    installmentText,
    installmentValue
)
