/*
 * Entry point creating a fresh GetReceipt tied to the given context.
 */
package br.com.selvetix.receiptgenerator.usecase

import android.content.Context

object ReceiptManagerContract {
    fun getReceipt(context: Context): GetReceipt = GetReceiptImpl(context = context)
}
