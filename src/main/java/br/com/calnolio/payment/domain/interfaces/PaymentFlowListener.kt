/*
 * Declares the callbacks a payment flow sends to its host: installment and application selection,
 * PIN and CVV entry, and online processing. Card removal, common flow and QR code events come
 * through the inherited interfaces.
 */
package br.com.calnolio.payment.domain.interfaces

import br.com.calnolio.payment.domain.datamodel.CandidateAppInfo
import br.com.calnolio.payment.domain.datamodel.PaymentInfo
import br.com.calnolio.payment.domain.paymentflow.qrcode.listener.PaymentQRCodeFlowListener

interface PaymentFlowListener : InternalFlow.RemoveCardListener, InternalFlow.InternalCommonPaymentFlow, PaymentQRCodeFlowListener {
    fun onInstallmentSelection()
    fun onTransAppSelection(candidateAppInfoList: List<CandidateAppInfo>?)
    fun onInsertPassword(isPinOffline: Boolean, remainingPinTries: Int, supportCustomAsteriskPosition: Boolean)
    fun onOnlineProcessing(paymentInfo: PaymentInfo?)
    fun onCallbackInstance(callback: PaymentFlowCallback)
    fun onCvvInsertion()
}
