/*
 * Encodes a string as a QR code with ZXing, then paints the resulting module matrix into an ARGB
 * bitmap wrapped for parceling; encoder failures surface as PalException.
 */
package br.com.calnolio.payment.domain.paymentflow.qrcode.bitmap

import android.graphics.Bitmap
import android.graphics.Color

import br.com.calnolio.payment.domain.exception.PalException

import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Implementation of [QRCodeEncoder]
 */
class QRCodeEncoderImpl : QRCodeEncoder {

    companion object {
        private const val OFFSET_X_Y = 0
        /**
         * Requested matrix width and height, also passed as the row stride when the pixel buffer
         * is copied into the bitmap.
         */
        private const val WIDTH_HEIGHT_STRIDE = 432
    }

    private val qrCodeWriter = QRCodeWriter()

    private val logger: Logger = LoggerFactory.getLogger(QRCodeEncoderImpl::class.java)

    override fun encodeAsBitmap(input: String): BitmapWrapper {
        logger.trace("encodeAsBitmap(input = '{}')", input)
        val bitMatrix: BitMatrix = try {
            qrCodeWriter.encode(input, BarcodeFormat.QR_CODE, WIDTH_HEIGHT_STRIDE, WIDTH_HEIGHT_STRIDE)
        } catch (exception: WriterException) {
            // ZXing's WriterException is rethrown as PalException carrying the original message.
            throw PalException(-12, -120, exception.message)
        }
        val bitmapWidth = bitMatrix.width
        val bitmapHeight = bitMatrix.height
        // Row-major buffer: module (x, y) lands at y * width + x, so with width 432 the module at
        // x 5, y 2 is index 869.
        val pixels = IntArray(bitmapWidth * bitmapHeight)
        // Set modules become black pixels, the rest white
        for (y in 0 until bitmapHeight) {
            val offset = y * bitmapWidth
            for (x in 0 until bitmapWidth) {
                pixels[offset + x] = if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
            }
        }
        // The bitmap takes the matrix's own dimensions, the same ones the pixel buffer was sized
        // from.
        val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, OFFSET_X_Y, WIDTH_HEIGHT_STRIDE, OFFSET_X_Y, OFFSET_X_Y, bitmapWidth, bitmapHeight)
        logger.trace("encodeAsBitmap")
        return BitmapWrapper(bitmap)
    }
}
