/*
 * Drives a QR code payment through the listener in a fixed order: request the QR code content,
 * present the encoded bitmap with placeholder card data, request online processing, then report a
 * Result through onResult. Each listener call runs inside runBlocking, and its scope is stored in
 * currentCoroutineScope so stopPayment can cancel whichever call is in progress. pay stores amount
 * and installment in fields that the later private steps read. The listener must be set before
 * pay, because the lateinit field throws on access otherwise. A cancellation ends the flow without
 * reporting anything, while a PalException is converted and reported as a Result.
 */
package br.com.calnolio.payment.domain.paymentflow.qrcode

import br.com.calnolio.payment.domain.datamodel.CardInfo
import br.com.calnolio.payment.domain.datamodel.Installment
import br.com.calnolio.payment.domain.datamodel.PaymentInfo
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult
import br.com.calnolio.payment.domain.datamodel.Result
import br.com.calnolio.payment.domain.enums.TransTypeEnum
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.extensions.getInstallmentType
import br.com.calnolio.payment.domain.extensions.orNull
import br.com.calnolio.payment.domain.extensions.toResult
import br.com.calnolio.payment.domain.interfaces.InternalFlow
import br.com.calnolio.payment.domain.paymentflow.qrcode.bitmap.QRCodeEncoder
import br.com.calnolio.payment.domain.paymentflow.qrcode.listener.currentCoroutineScope
import br.com.calnolio.payment.domain.paymentflow.qrcode.listener.logger as listenerLogger
import br.com.calnolio.payment.domain.paymentflow.qrcode.model.InputQRCodeResult
import br.com.calnolio.payment.domain.paymentflow.qrcode.model.TransactionData

import java.util.concurrent.CancellationException

import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking

import org.slf4j.LoggerFactory

/**
 * Instances come from PaymentQRCodeFlow.inject(), which returns a new instance on each call.
 */
internal class PaymentQRCodeFlowImpl :
    PaymentQRCodeFlow {

    companion object {
        /**
         * padStart pads only up to this length, so "1234" becomes "******1234", while a pan of ten
         * or more characters is left unchanged.
         */
        const val PAN_PAD_LENGTH = 10
        const val PAN_PAD_CHAR = '*'
        /**
         * Sent with the presentation step, where no real card data is known yet.
         */
        const val FAKE_PAN = "****************"
        const val FAKE_CARD_HOLDER_NAME = "****************"
    }

    private val logger = LoggerFactory.getLogger(PaymentQRCodeFlowImpl::class.java)

    /**
     * Has no default, so a pay call before setPaymentQRCodeFlowListener fails on the first
     * listener call, outside the PalException handling.
     */
    private lateinit var paymentQRCodeFlowListener: InternalFlow.InternalPaymentFlowListener

    private var amount = 0

    private val captureModeEnum = CardInfo.CaptureModeEnum.QR_CODE

    /**
     * Supplies pan and holder name only when onPresentQRCode returns null; if it was never set,
     * both values are passed as null.
     */
    private var paymentOnlineResult: PaymentOnlineResult? = null

    /**
     * Replaced by every three-argument pay, and the two-argument pay passes this field back in, so
     * that call reuses the last installment.
     */
    private var installment = Installment()

    /**
     * The encoder is created on first use, when the first QR code is encoded.
     */
    private val qrCodeEncoder: QRCodeEncoder by lazy { QRCodeEncoder() }

    override fun setPaymentQRCodeFlowListener(paymentQRCodeFlowListener: InternalFlow.InternalPaymentFlowListener) {
        this.paymentQRCodeFlowListener = paymentQRCodeFlowListener
    }

    override fun setPaymentOnlineResult(paymentOnlineResult: PaymentOnlineResult) {
        this.paymentOnlineResult = paymentOnlineResult
    }

    override fun stopPayment() {
        logger.trace("stopPayment()")

        logger.debug("currentCoroutineScope = {}", currentCoroutineScope)
        // The field keeps the scope of the most recent listener call, and the safe call skips the
        // cancel when no scope has been stored yet.
        currentCoroutineScope?.cancel()

        logger.trace("stopPayment")
    }

    @Synchronized
    @Throws(InterruptedException::class)
    override fun pay(amount: Int) {
        pay(amount = amount, transTypeEnum = TransTypeEnum.UNDEFINED)
    }

    @Throws(InterruptedException::class)
    override fun pay(amount: Int, transTypeEnum: TransTypeEnum?) {
        // Not synchronized itself; the lock is taken by the three-argument overload it calls.
        pay(amount = amount, transTypeEnum = transTypeEnum, installment = installment)
    }

    @Synchronized
    @Throws(InterruptedException::class)
    override fun pay(amount: Int, transTypeEnum: TransTypeEnum?, installment: Installment) {
        logger.trace(
            "pay(amount = {}, transTypeEnum = {}, installment = {} )",
            amount,
            transTypeEnum,
            installment
        )

        // This check sits outside the try block, so this PalException reaches the caller instead
        // of being reported through onResult.
        if (transTypeEnum == null) throw PalException("transTypeEnum cannot be null!")

        this.amount = amount
        this.installment = installment

        try {

            // Listener calls run blocking, exposing their scope so stopPayment can cancel them
            val qrCodeInput = runBlocking {
                listenerLogger.trace("runCancellableListener - init")
                // The scope is published before the listener call, so a concurrent stopPayment can
                // cancel the call while it is still blocking.
                currentCoroutineScope = this
                val result = paymentQRCodeFlowListener.onRequestQRCode(amount, transTypeEnum, installment)
                listenerLogger.trace("runCancellableListener - end")
                result
            }

            onInputQRCode(qrCodeInput = qrCodeInput)

        } catch (ce: CancellationException) {
            logger.debug("CancellationException")
        } catch (e: PalException) {
            val result = e.toResult()
            logger.debug("result = {}", result.toString())
            onResult(result = result)
        }

        logger.trace("pay")
    }

    /**
     * Encodes the QR Code as a bitmap and presents it through the listener
     */
    @Throws(PalException::class, InterruptedException::class)
    private fun onInputQRCode(
        qrCodeInput: InputQRCodeResult
    ) {
        logger.trace("onInputQRCode(qrCodeInput = '{}')", qrCodeInput)

        // The bitmap is built before any transaction type is changed and before the presentation
        // call.
        val qrCode = qrCodeEncoder.encodeAsBitmap(qrCodeInput.qrCode)

        // Every instant-payment variant is collapsed into INSTANT_PAYMENT, and this changes
        // qrCodeInput in place, so onTransactionType receives the collapsed type.
        if (qrCodeInput.transTypeEnum.isInstantPayment()) {
            qrCodeInput.transTypeEnum = TransTypeEnum.INSTANT_PAYMENT
        }

        val paymentData = PaymentInfo.builder()
            .amount(amount.toString())
            .cardEntryMode(captureModeEnum)
            .transactionType(qrCodeInput.transTypeEnum)
            .cardPan(FAKE_PAN)
            .cardHolderName(FAKE_CARD_HOLDER_NAME)
            .installmentsCount(installment.count)
            .installmentsType(installment.getInstallmentType())
            .installmentsIsWithInterest(installment.isWithInterest)
            .build()

        // Whatever this returns, null included, decides where onTransactionType takes the card
        // data from.
        val transactionData = runBlocking {
            listenerLogger.trace("runCancellableListener - init")
            currentCoroutineScope = this
            val data = paymentQRCodeFlowListener.onPresentQRCode(qrCode, paymentData)
            listenerLogger.trace("runCancellableListener - end")
            data
        }

        onTransactionType(
            transactionData = transactionData,
            currentTransTypeEnum = qrCodeInput.transTypeEnum
        )

        logger.trace("onInputQRCode")
    }

    /**
     * Requests online processing of the payment through the listener
     *
     * @param transactionData card data returned after presenting the QR Code, if any
     */
    @Throws(PalException::class, InterruptedException::class)
    private fun onTransactionType(
        transactionData: TransactionData?,
        currentTransTypeEnum: TransTypeEnum
    ) {
        logger.trace(
            "onTransactionType(transTypeEnum = '{}', captureModeEnum = '{}')",
            transactionData?.transTypeEnum,
            captureModeEnum
        )

        val paymentData = PaymentInfo.builder()
            .amount(amount.toString())
            .cardEntryMode(captureModeEnum)
            .installmentsCount(installment.count)
            .installmentsType(installment.getInstallmentType())
            .installmentsIsWithInterest(installment.isWithInterest)
            .let {

                // With no transaction data, the type comes from the QR code input and the card
                // data from the stored online result. Otherwise all three values come from
                // transactionData.
                if (transactionData == null) {

                    it.transactionType(currentTransTypeEnum)
                        .cardPan(paymentOnlineResult?.cardPan?.padStart(PAN_PAD_LENGTH,
                            PAN_PAD_CHAR))
                        .cardHolderName(paymentOnlineResult?.cardHolderName)
                        .build()
                } else {
                    // Here the pan is padded the same way, so a returned pan "9876" is sent as
                    // "******9876".
                    it.cardPan(transactionData.pan.padStart(PAN_PAD_LENGTH, PAN_PAD_CHAR))
                        .cardHolderName(transactionData.cardHolderName)
                        .transactionType(transactionData.transTypeEnum)
                        .build()
                }
            }

        // The online processing result is passed straight on to onPaymentOnlineResult after
        // runBlocking returns.
        runBlocking {
            listenerLogger.trace("runCancellableListener - init")
            currentCoroutineScope = this
            val onlineProcessing = paymentQRCodeFlowListener.onOnlineProcessing(paymentData)
            listenerLogger.trace("runCancellableListener - end")
            onlineProcessing
        }.run(::onPaymentOnlineResult)

        logger.trace("onTransactionType")
    }

    /**
     * Converts the online processing result and reports it
     *
     * @param paymentOnlineResult result of the online processing
     */
    @Throws(PalException::class)
    private fun onPaymentOnlineResult(
        paymentOnlineResult: PaymentOnlineResult
    ) {
        logger.trace(
            "onPaymentOnlineResult(paymentOnlineResult = '{}')",
            paymentOnlineResult
        )

        // The result is converted through orNull and toResult, and the converted Result is then
        // handed to onResult.
        paymentOnlineResult.orNull()
            .toResult()
            .run(::onResult)

        logger.trace("onPaymentOnlineResult")
    }

    /**
     * The only place where the flow reports to the listener, used for both success and
     * PalException outcomes.
     */
    private fun onResult(result: Result) {

        logger.trace("onResult(result = {})", result.toString())

        paymentQRCodeFlowListener.onResult(result)

        logger.trace("onResult")
    }
}
