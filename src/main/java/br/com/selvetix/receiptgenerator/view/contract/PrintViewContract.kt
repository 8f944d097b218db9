package br.com.selvetix.receiptgenerator.view.contract

import android.content.Context
import android.view.View

import br.com.selvetix.receiptgenerator.model.PrintTypeReceipt

/**
 * Builds the filled views of one kind of receipt, in print order.
 */
interface PrintViewContract {
    fun createView(context: Context, type: PrintTypeReceipt): List<View>
}
