package br.com.calnolio.payment.domain.paymentflow.qrcode

import br.com.calnolio.payment.domain.datamodel.Installment
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult
import br.com.calnolio.payment.domain.enums.TransTypeEnum
import br.com.calnolio.payment.domain.interfaces.InternalFlow

/**
 * Controller used to run the stage chain, create and trigger a QR Code payment
 */
interface PaymentQRCodeFlow {

    /**
     * Setter. Set a listener instance to handle events.
     *
     * @param paymentQRCodeFlowListener the InternalPaymentFlowListener implementation.
     */
    fun setPaymentQRCodeFlowListener(paymentQRCodeFlowListener: InternalFlow.InternalPaymentFlowListener)

    /**
     * Setter. Set an online result whose card data is used when no transaction data is returned.
     *
     * @param paymentOnlineResult online result holding card pan and holder name.
     */
    fun setPaymentOnlineResult(paymentOnlineResult: PaymentOnlineResult)

    /**
     * Cancels the coroutine scope of the listener call in progress, if any.
     */
    fun stopPayment()

    /**
     * Start the stage chain for a QRCode payment.
     *
     * @param amount the amount that will be authorized for this transaction.
     */
    @Throws(InterruptedException::class)
    fun pay(amount: Int)

    /**
     * Start the stage chain for a QRCode payment.
     *
     * @param amount the amount that will be authorized for this transaction.
     * @param transTypeEnum payment transaction type.
     */
    @Throws(InterruptedException::class)
    fun pay(amount: Int, transTypeEnum: TransTypeEnum?)

    /**
     * Start the stage chain for a QRCode payment.
     *
     * @param amount the amount that will be authorized for this transaction.
     * @param transTypeEnum  payment transaction type.
     * @param installment payment installment
     */
    @Throws(InterruptedException::class)
    fun pay(amount: Int, transTypeEnum: TransTypeEnum?, installment: Installment)

    companion object {

        // Each call returns a new instance with its own listener, online result and installment.
        // Set the listener on that instance before calling pay: the implementation holds it in a
        // lateinit property, so pay fails without it. stopPayment cancels whatever listener call
        // is running and needs no set-up.
        fun inject(): PaymentQRCodeFlow = PaymentQRCodeFlowImpl()
    }
}
