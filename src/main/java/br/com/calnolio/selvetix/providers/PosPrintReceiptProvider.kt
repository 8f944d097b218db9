/*
 * Builds receipt bitmaps for one TransactionObject, adds them to the inherited print buffer and
 * prints them through PosPrintProvider.print. This doInBackground replaces the parent's and does
 * not call super.doInBackground, so the BaseProvider ready check is not run on this path. Any
 * failure while building the receipt is recorded in errorsList, and nothing is printed.
 */
package br.com.calnolio.selvetix.providers

import android.content.Context
import android.graphics.Bitmap

import org.slf4j.LoggerFactory

import stone.application.enums.ErrorsEnum
import stone.application.enums.ReceiptType
import stone.database.transaction.TransactionObject
import stone.exception.InvalidTransactionStatusException
import stone.receipt.builder.ReceiptBuilder
import stone.utils.LogUtils

/**
 * This class is used to print a receipt, given a [TransactionObject].
 * @param context: The context of the app.
 * @param transactionObject: The transaction that will be printed.
 * @param receiptType: The type of the receipt that will be printed.
 */
class PosPrintReceiptProvider @JvmOverloads constructor(
        context: Context,
        private val transactionObject: TransactionObject,
        private var receiptType: ReceiptType,
        private val companyLogo: Bitmap? = null
) : PosPrintProvider(context) {

    /**
     * The builder is created on first use in doInBackground, so constructing the provider does no
     * receipt work.
     */
    private val receiptBuilder by lazy {
        ReceiptBuilder(context, transactionObject, companyLogo)
    }

    override fun doInBackground(vararg params: Any?): Any? {
        logger.trace(TAG, "doInBackground")

        try {
            val bitmaps = receiptBuilder.buildReceipt(receiptType)
            bitmaps.forEach {
                addBitmap(it)
            }
        }  catch (invalidTransactionStatusException: InvalidTransactionStatusException) {
            // A rejected transaction status is reported as INVALID_TRANSACTION_STATUS; any other
            // exception falls through to the generic branch as UNKNOWN_ERROR.
            errorsList.add(ErrorsEnum.INVALID_TRANSACTION_STATUS)
            logger.error("doInBackground invalidTransactionStatusException: {} ", invalidTransactionStatusException.message, invalidTransactionStatusException)
            return null
        }
        catch (exception: Exception){
            errorsList.add(ErrorsEnum.UNKNOWN_ERROR)
            logger.error("doInBackground Exception: {} ", exception.message, exception)
            LogUtils.loge(TAG, "doInBackground", exception)
            return null
        }

        // This blocks until the printer callback opens the condition variable, then leaves the
        // outcome in success and errorsList.
        super.print()
        // The printing path returns Unit, while both error paths return null.
        return Unit
    }

    companion object {
        const val TAG = "PosPrintReceiptProvider"
        /**
         * The parent's logger is private, so this class keeps its own logger under TAG.
         */
        private val logger = LoggerFactory.getLogger(TAG)
    }
}
