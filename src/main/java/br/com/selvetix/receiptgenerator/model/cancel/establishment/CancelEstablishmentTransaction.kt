package br.com.selvetix.receiptgenerator.model.cancel.establishment

import br.com.selvetix.receiptgenerator.model.common.Transaction

/**
 * Dados específicos da transação para cancelamento - Via do Estabelecimento
 * Estende Transaction com campos específicos da via do estabelecimento
 */
class CancelEstablishmentTransaction(
    authorizationCode: String,
    totalAmount: Int,
    typeName: String,
    val orderId: String?,
    val atk: String
) : Transaction(authorizationCode, totalAmount, typeName)
