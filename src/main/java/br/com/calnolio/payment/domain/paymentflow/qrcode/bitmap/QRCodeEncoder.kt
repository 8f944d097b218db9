/*
 * Turns text into a parcelable QR code bitmap; get() builds a new QRCodeEncoderImpl on each call.
 */
package br.com.calnolio.payment.domain.paymentflow.qrcode.bitmap

interface QRCodeEncoder {

    companion object {
        fun get() = QRCodeEncoderImpl()
    }

    fun encodeAsBitmap(input: String): BitmapWrapper
}
