/*
 * Drives PaymentQRCodeFlow end to end through a recording listener, with no card hardware
 * involved. The flow asks the listener for a payload and encodes it into a bitmap, which it hands
 * back through onPresentQRCode. It then sends the PaymentInfo built from the returned
 * TransactionData to onOnlineProcessing and reports a Result. Each Listener is both the scripted
 * input, fixed at construction, and the record of what the flow did; the assertions run right
 * after pay returns, so they rely on the flow finishing within that call. A last test checks that
 * the QR code request and the paid-card data survive a Parcel round trip.
 */
package br.com.calnolio.payment.domain.paymentflow.qrcode

import android.graphics.Color
import android.os.Bundle
import android.os.Parcel
import br.com.calnolio.payment.domain.datamodel.CandidateAppInfo
import br.com.calnolio.payment.domain.datamodel.Installment
import br.com.calnolio.payment.domain.datamodel.PaymentInfo
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult
import br.com.calnolio.payment.domain.datamodel.PinLayoutConfig
import br.com.calnolio.payment.domain.datamodel.Result
import br.com.calnolio.payment.domain.datamodel.TransAppSelectedInfo
import br.com.calnolio.payment.domain.enums.TransTypeEnum
import br.com.calnolio.payment.domain.interfaces.InternalFlow
import br.com.calnolio.payment.domain.paymentflow.qrcode.bitmap.BitmapWrapper
import br.com.calnolio.payment.domain.paymentflow.qrcode.model.InputQRCodeResult
import br.com.calnolio.payment.domain.paymentflow.qrcode.model.TransactionData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The QR code payment: the payload asked for, encoded and shown, the paid card's data sent online,
 * and the online answer as the flow's result.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentQRCodeFlowTest {

    /**
     * Passing null for transactionData or online makes the flow meet a missing paid card or a
     * missing online answer.
     */
    private class Listener(val transactionData: TransactionData?, val online: PaymentOnlineResult?) :
        InternalFlow.InternalPaymentFlowListener {
        /**
         * Last bitmap handed to onPresentQRCode; it stays null if the flow never presents one.
         */
        var shown: BitmapWrapper? = null
        /**
         * A list rather than one value, so a test can check that the flow went online exactly
         * once.
         */
        val sentOnline = mutableListOf<PaymentInfo>()
        /**
         * Kept in order, so a second report from the flow shows up as a second element.
         */
        val results = mutableListOf<Result>()

        /**
         * The payload ends with the requested amount, so the encoded content varies with what pay
         * was called with.
         */
        override fun onRequestQRCode(amount: Int, transTypeEnum: TransTypeEnum, installment: Installment) =
            InputQRCodeResult("00020126580014br.gov.bcb.pix0136stand-in-key-$amount", TransTypeEnum.PIX)

        /**
         * Records the bitmap and returns the scripted paid-card data, which feeds the PaymentInfo
         * that is sent online.
         */
        override fun onPresentQRCode(qrCode: BitmapWrapper, paymentInfo: PaymentInfo): TransactionData? {
            shown = qrCode
            return transactionData
        }

        /**
         * Records what the flow sends and returns the scripted answer; the second test returns
         * null here and expects the -2/-209 result.
         */
        override fun onOnlineProcessing(paymentInfo: PaymentInfo): PaymentOnlineResult? {
            sentOnline += paymentInfo
            return online
        }

        override fun onResult(result: Result) {
            results += result
        }

        /**
         * None of these callbacks is asserted on; they only satisfy the listener interface, and
         * the ones that return values give fixed answers.
         */
        override fun onCardRemoved() {}
        override fun onRemoveCard() {}
        override fun onCardDetection() {}
        override fun onCardReTap() {}
        override fun onCardDetected(fromCache: Boolean) {}
        override fun onTransAppSelected(transAppSelectedInfo: TransAppSelectedInfo) {}
        override fun onInsertPassword(finalStep: Boolean, tryNumber: Int, bypassable: Boolean): PinLayoutConfig? = null
        override fun onTransAppSelection(appList: List<CandidateAppInfo>) = 0
        override fun onInstallmentSelection() = Installment()
        override fun onCvvInsertion(): String? = null
    }

    /**
     * Registers the listener before paying, then pays 1500 with a default Installment; apply
     * returns the flow itself.
     */
    private fun pay(listener: Listener) = PaymentQRCodeFlow.inject().apply {
        setPaymentQRCodeFlowListener(listener)
        pay(1500, TransTypeEnum.PIX, Installment())
    }

    @Test
    fun paysByQRCodeAndReportsTheOnlineAnswer() {
        val approved = PaymentOnlineResult.builder().onlineResult(PaymentOnlineResult.OnlineResultEnum.APPROVED).build()
        val listener = Listener(TransactionData(TransTypeEnum.INSTANT_PAYMENT, "1234", "JOAO"), approved)
        pay(listener)

        // The !! fails the test with a NullPointerException if no bitmap was presented.
        val bitmap = listener.shown!!.bitmap
        assertEquals(432 to 432, bitmap.width to bitmap.height)
        // Samples every fourth pixel on each axis, 108 by 108 = 11664 points. The set must be
        // exactly black and white, so any grey pixel or a bitmap of a single colour fails.
        val colors = (0 until 432 step 4).flatMap { x -> (0 until 432 step 4).map { y -> bitmap.getPixel(x, y) } }.toSet()
        assertEquals(setOf(Color.BLACK, Color.WHITE), colors)

        val online = listener.sentOnline.single()
        assertEquals(TransTypeEnum.INSTANT_PAYMENT, online.transactionType)
        // The PAN reaches the online step as six asterisks plus the digits returned by
        // onPresentQRCode, and the int amount 1500 becomes the string "1500".
        assertEquals("******1234" to "1500", online.cardPan to online.amount)
        // Exactly one result, with code 0, the code that toResult gives an APPROVED online answer
        // in PaymentDataRulesTest.
        assertEquals(listOf(0), listener.results.map { it.resultCode })
    }

    @Test
    fun noOnlineAnswerEndsWithTheNullResultCode() {
        val listener = Listener(null, null)
        pay(listener)

        // The flow still goes online, with a null card PAN, rather than stopping when
        // onPresentQRCode gives null.
        assertEquals(null, listener.sentOnline.single().cardPan)
        // Group -2 with category -209, which PalTransactionParser.categoryError maps to
        // TRANS_ONLINE_PROCESS_ERROR_ERROR before the group code is consulted.
        assertEquals(listOf(-2 to -209), listener.results.map { it.resultCode to it.categoryCode })
        // The bitmap is shown in the same call that yields the paid-card data, so it is set even
        // in this case.
        assertTrue(listener.shown != null)
    }

    @Test
    fun theQRCodeAndThePaidCardCrossABundle() {
        val bundle = Bundle().apply {
            putParcelable("qrCode", InputQRCodeResult("000201-stand-in", TransTypeEnum.PIX))
            putParcelable("paid", TransactionData(TransTypeEnum.INSTANT_PAYMENT, "1234", "JOAO"))
        }
        // Rewinds to position 0 after writing; without the rewind readBundle would start past the
        // written data.
        val parcel = Parcel.obtain().apply { writeBundle(bundle); setDataPosition(0) }
        // The class loader lets the bundle find the Parcelable classes when it is unparcelled.
        val read = parcel.readBundle(javaClass.classLoader)!!

        // InputQRCodeResult is compared whole, so it must have value equality; TransactionData is
        // checked field by field instead.
        assertEquals(InputQRCodeResult("000201-stand-in", TransTypeEnum.PIX), read.getParcelable<InputQRCodeResult>("qrCode"))
        val paid = read.getParcelable<TransactionData>("paid")!!
        assertEquals(listOf(TransTypeEnum.INSTANT_PAYMENT, "1234", "JOAO"), listOf(paid.transTypeEnum, paid.pan, paid.cardHolderName))
    }
}
