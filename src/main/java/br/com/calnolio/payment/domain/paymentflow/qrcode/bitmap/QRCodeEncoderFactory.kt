package br.com.calnolio.payment.domain.paymentflow.qrcode.bitmap

/**
 * A new encoder, as QRCodeEncoder.get() gives.
 */
fun QRCodeEncoder(): QRCodeEncoder = QRCodeEncoder.get()
