/*
 * Converts between receipt objects and Android database rows keyed by the columns receipt_id,
 * receipt_image and receipt_type. The command mapper builds ContentValues for a write, storing the
 * bitmap as an encoded string and the type by enum name. The cursor mappers read from whatever row
 * the cursor is currently on, so the caller must position it first.
 */
package br.com.calnolio.selvetix.datacontainer.api.receipt

import android.content.ContentValues
import android.database.Cursor
import android.graphics.Bitmap

import br.com.calnolio.selvetix.datacontainer.api.util.toBitmap
import br.com.calnolio.selvetix.datacontainer.api.util.toEncodedString

internal val receiptCommandMapper: ReceiptCommand.() -> ContentValues = {
    val values = ContentValues()
    values.put("receipt_id", id)
    values.put("receipt_image", image.toEncodedString())
    values.put("receipt_type", type.name)
    values
}

internal val receiptImageCursorMapper: Cursor.() -> Bitmap = {
    getString(getColumnIndex("receipt_image")).toBitmap()
}

internal val receiptQueryMapper: Cursor.() -> ReceiptQuery = {
    val id = getString(getColumnIndex("receipt_id"))
    val image = getString(getColumnIndex("receipt_image"))
    val type = getString(getColumnIndex("receipt_type"))
    ReceiptQuery(id, image, type)
}

/**
 * valueOf throws IllegalArgumentException when the stored name matches no enum constant.
 */
internal val receiptTypeCursorMapper: Cursor.() -> ReceiptTypeEnum = {
    ReceiptTypeEnum.valueOf(
        getString(getColumnIndex("receipt_type"))
    )
}
