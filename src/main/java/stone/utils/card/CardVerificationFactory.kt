/*
 * Wraps a transaction's CVM results in a CardHolderVerification; JvmStatic gives Java a static
 * call.
 */
package stone.utils.card

import stone.database.transaction.TransactionObject

object CardVerificationFactory {
    @JvmStatic
    fun getCardVerificationInstance(transactionObject: TransactionObject) =
        CardHolderVerification(transactionObject.cvm)
}
