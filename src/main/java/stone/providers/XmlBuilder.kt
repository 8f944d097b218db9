package stone.providers

import java.util.UUID
import stone.application.xml.classes.AcceptorCancellationAdvice
import stone.database.transaction.TransactionObject

/**
 * Builds the acquirer's legacy XML messages.
 */
class XmlBuilder {

    /**
     * The advice that cancels the transaction: its merchant, keys, amount and date.
     */
    fun createCancellationRequest(transactionObject: TransactionObject) = AcceptorCancellationAdvice().apply {
        advice.saleAffiliationKey = transactionObject.saleAffiliationKey
        advice.initiatorTransactionKey = transactionObject.initiatorTransactionKey
        advice.acquirerTransactionKey = transactionObject.acquirerTransactionKey
        advice.amount = transactionObject.amount
        advice.dateTime = "${transactionObject.date}T${transactionObject.time}"
    }

    companion object {
        /**
         * A new initiator transaction key: the terminal's own id of a transaction, unique per
         * transaction (32 hex digits).
         */
        fun initrTxIdGenerator(): String = UUID.randomUUID().toString().replace("-", "").uppercase()
    }
}
