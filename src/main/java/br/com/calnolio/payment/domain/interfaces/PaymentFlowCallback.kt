/*
 * Setters a listener calls to hand the running flow its choices: the installment, CVV, online
 * result, PIN layout and application index. The CVV and the PIN layout may be null.
 */
package br.com.calnolio.payment.domain.interfaces

import br.com.calnolio.payment.domain.datamodel.Installment
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult
import br.com.calnolio.payment.domain.datamodel.PinLayoutConfig

/**
 * How a PaymentFlowListener answers the questions of a running payment flow.
 */
interface PaymentFlowCallback {
    fun setSelectedInstallment(installment: Installment)
    fun setSelectedCvv(cvv: String?)
    fun setPaymentOnlineResult(paymentOnlineResult: PaymentOnlineResult)
    fun setSelectedPinLayoutConfig(pinLayoutConfig: PinLayoutConfig?)
    fun setSelectedAppIndex(index: Int)
}
