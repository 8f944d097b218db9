/*
 * Converts between bitmaps and Base64 text: toBitmap decodes Base64 with the DEFAULT flags and
 * then decodes the image bytes, while toEncodedString compresses to PNG before encoding.
 */
package br.com.calnolio.selvetix.datacontainer.api.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import java.io.ByteArrayOutputStream

internal fun String.toBitmap(): Bitmap {
    val decode = Base64.decode(this, Base64.DEFAULT)
    return BitmapFactory.decodeByteArray(decode, 0, decode.size)
}

internal fun Bitmap.toEncodedString(): String {
    val byteArrayOutputStream = ByteArrayOutputStream()
    // PNG is lossless, so the quality value 100 does not change the output.
    compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
    return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
}
