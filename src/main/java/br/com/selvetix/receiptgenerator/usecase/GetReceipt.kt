package br.com.selvetix.receiptgenerator.usecase

import android.graphics.Bitmap

import br.com.selvetix.receiptgenerator.model.PrintTypeReceipt

/**
 * Renders a receipt: one bitmap per view of the receipt, in print order.
 */
interface GetReceipt {
    fun run(type: PrintTypeReceipt): List<Bitmap>
}
