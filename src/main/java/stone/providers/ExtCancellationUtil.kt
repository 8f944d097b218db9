package stone.providers

import stone.database.transaction.TransactionObject

/**
 * True when the transaction is stored under its idFromBase.
 */
fun BaseProvider.isTransactionInDatabase(transactionObject: TransactionObject): Boolean =
    transactionRepository.findTransactionById(transactionObject.idFromBase) != null
