/*
 * Declares storage for receipt bitmaps by type and receipt id. getReceiptAvailability reports
 * which types are held, and get can also be called with a type alone.
 */
package br.com.calnolio.selvetix.datacontainer.api.receipt

import android.graphics.Bitmap
import android.os.RemoteException

/**
 * Access to the receipt images stored in the data container.
 */
interface ReceiptApi {
    fun save(receiptType: ReceiptTypeEnum, receiptImage: Bitmap, receiptId: String): Boolean

    fun get(receiptType: ReceiptTypeEnum, receiptId: String): Bitmap

    fun get(receiptType: ReceiptTypeEnum): Bitmap

    fun getReceiptAvailability(): MutableSet<ReceiptTypeEnum>

    @Throws(RemoteException::class)
    fun deleteAll(): Boolean
}
