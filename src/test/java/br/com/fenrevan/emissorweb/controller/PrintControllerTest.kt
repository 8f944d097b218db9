/*
 * Prints a client receipt for an approved 1234 credit transaction through PrintController and
 * PosPrintReceiptProvider, on the device that SdkBoot.bindDevice attaches. It checks that exactly
 * one toast, "Recibo impresso", reports the outcome and that the device's printer received output.
 * SdkBoot.reset runs both before and after the test, since the SDK's state lives in the process.
 */
package br.com.fenrevan.emissorweb.controller

import android.os.Looper
import br.com.calnolio.selvetix.providers.PosPrintReceiptProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stone.SdkBoot
import stone.application.enums.CardBrandEnum
import stone.application.enums.InstalmentTransactionEnum
import stone.application.enums.ReceiptType
import stone.application.enums.TransactionStatusEnum
import stone.application.enums.TypeOfTransactionEnum
import stone.database.transaction.TransactionObject

@RunWith(RobolectricTestRunner::class)
class PrintControllerTest {

    @After
    fun tearDown() = SdkBoot.reset()

    /** The receipt is built for real and printed on the device's printer. */
    @Test
    fun printsTheReceiptThroughTheProviderAndToastsItsOutcome() {
        SdkBoot.reset()
        // bindDevice resets the device and registers it as the service for binds to
        // com.usdk.apiservice, connecting them directly. It also clears PAL's device and payment
        // provider fields. All of this happens before init.
        val device = SdkBoot.bindDevice()
        SdkBoot.init()
        val transaction = TransactionObject().apply {
            userModel = SdkBoot.userModel("123456789")
            transactionStatus = TransactionStatusEnum.APPROVED
            amount = "1234"
            typeOfTransaction = TypeOfTransactionEnum.CREDIT
            instalmentTransaction = InstalmentTransactionEnum.ONE_INSTALMENT
            cardBrand = CardBrandEnum.VISA
            cardHolderNumber = "4111111111111111"
            date = "2024-03-05"
            time = "14:30:00"
        }
        val provider = PosPrintReceiptProvider(SdkBoot.context, transaction, ReceiptType.CLIENT)

        PrintController(SdkBoot.context, provider).print()

        // The outcome may arrive later, so the loop idles the main looper every 10 ms until a
        // toast appears or 10 seconds pass. A timeout then fails the count assertion below.
        val deadline = System.currentTimeMillis() + 10_000
        while (ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("Recibo impresso", ShadowToast.getTextOfLatestToast())
        assertTrue(device.printer.printed.isNotEmpty())
    }
}
