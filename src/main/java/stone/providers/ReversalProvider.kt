/*
 * Reverses the transactions the repository marks as candidates to cancel, one at a time. Each
 * revert is sent through ReversionApi with callbacks from a new Reversion, and the loop then
 * blocks on the base provider's doneExecution until the reversal finishes. After that the
 * transaction gets a reversal-required entry if it has none, a reversal request is recorded, and
 * the transaction is updated. Any exception ends the loop and sets success to false.
 */
package stone.providers

import android.content.Context

import br.com.calnolio.sdk.android.auth.revert.ReversionApi

import stone.application.enums.ErrorsEnum
import stone.exception.DeviceConnectionAbortedException

/**
 * Provider that reverts the transactions that are candidates to cancel and creates reversal
 * requests for them.
 */
class ReversalProvider(context: Context) : BaseAuthProvider(context) {

    override fun doInBackground(vararg params: Any?): Any? {
        if (super.doInBackground(*params) as Boolean) {
            try {
                val transactionHistory = transactionRepository!!.candidateTransactionsToCancel
                // Set before the loop, so an empty candidate list still reports success.
                success = true
                for (transactionObject in transactionHistory) {
                    val reversion = Reversion()
                    ReversionApi.get(false)
                        .revert(
                            reversion.fromTransactionObjectToReversionApiRequest(transactionObject),
                            reversion.getOnCompleteProvider(transactionObject),
                            reversion.onErrorProvider,
                            reversion.onAbortProvider
                        )
                    // Resetting and then awaiting doneExecution keeps each reversal sequential.
                    // The repository writes below run only after the callbacks have released it.
                    doneExecution.reset()
                    doneExecution.await()
                    transactionRepository!!.createReversalRequiredIfNotExist(transactionObject)
                    transactionRepository!!.reversalRequest(transactionObject)
                    transactionRepository!!.update(transactionObject)
                }
            } catch (e: DeviceConnectionAbortedException) {
                // An aborted pinpad connection is the only failure that adds an error code. Other
                // exceptions are printed and just clear success, and the remaining transactions
                // are not processed.
                errorsList.add(ErrorsEnum.PINPAD_CLOSED_CONNECTION)
                success = false
            } catch (e: Exception) {
                e.printStackTrace()
                success = false
            }
        }
        return success
    }
}
