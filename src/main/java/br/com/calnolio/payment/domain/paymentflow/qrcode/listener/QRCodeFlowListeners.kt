package br.com.calnolio.payment.domain.paymentflow.qrcode.listener

import br.com.calnolio.payment.domain.datamodel.Installment
import br.com.calnolio.payment.domain.datamodel.PaymentInfo
import br.com.calnolio.payment.domain.enums.TransTypeEnum
import br.com.calnolio.payment.domain.paymentflow.qrcode.bitmap.BitmapWrapper
import br.com.calnolio.payment.domain.paymentflow.qrcode.model.InputQRCodeResult
import br.com.calnolio.payment.domain.paymentflow.qrcode.model.TransactionData

/**
 * The QR code events as the app's PaymentFlowListener receives them.
 */
interface PaymentQRCodeFlowListener {
    fun onRequestQRCode(amount: Long, transTypeEnum: TransTypeEnum, installment: Installment)
    fun onPresentQRCode(qrCode: BitmapWrapper, paymentInfo: PaymentInfo)
}

/**
 * The QR code events as the flow asks them: the payload to show, then the paid transaction's card
 * data (null when the online result will carry it).
 */
interface InternalPaymentQRCodeFlowListener {
    fun onRequestQRCode(amount: Int, transTypeEnum: TransTypeEnum, installment: Installment): InputQRCodeResult
    fun onPresentQRCode(qrCode: BitmapWrapper, paymentInfo: PaymentInfo): TransactionData?
}
