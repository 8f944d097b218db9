/*
 * Turns a ContentValues row holding receipt_id, receipt_type and receipt_image into a Receipt,
 * decoding the image string into a Bitmap.
 */
package br.com.calnolio.selvetix.datacontainer.data.receipt

import android.content.ContentValues

import br.com.calnolio.selvetix.datacontainer.api.receipt.ReceiptTypeEnum
import br.com.calnolio.selvetix.datacontainer.api.util.toBitmap
import br.com.calnolio.selvetix.datacontainer.data.receipt.model.Receipt

/**
 * receipt_type must exactly match a ReceiptTypeEnum constant name, or valueOf throws; a missing
 * key fails at once, because each value is held as a non-null String.
 */
internal val contentValuesToReceiptMapper: ContentValues.() -> Receipt = {
    val id: String = getAsString("receipt_id")
    val type = ReceiptTypeEnum.valueOf(
        getAsString("receipt_type")
    )
    val image: String = getAsString("receipt_image")
    Receipt(
        id,
        type,
        image.toBitmap()
    )
}
