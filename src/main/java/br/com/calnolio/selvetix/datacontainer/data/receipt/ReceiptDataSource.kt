/*
 * Declares the receipt store: saving a receipt image under a type and id, reading one by id or the
 * latest of a type, listing the receipts available, and wiping them all.
 */
package br.com.calnolio.selvetix.datacontainer.data.receipt

import android.graphics.Bitmap

import br.com.calnolio.selvetix.datacontainer.api.receipt.ReceiptTypeEnum
import br.com.calnolio.selvetix.datacontainer.data.receipt.model.Receipt

interface ReceiptDataSource {

    fun save(receiptTypeEnum: ReceiptTypeEnum, receipt: Bitmap, receiptId: String): Boolean

    fun get(receiptTypeEnum: ReceiptTypeEnum, receiptId: String): Receipt

    fun get(receiptTypeEnum: ReceiptTypeEnum): Receipt

    fun getReceiptAvailability(): List<Receipt>

    fun deleteAll(): Boolean
}
