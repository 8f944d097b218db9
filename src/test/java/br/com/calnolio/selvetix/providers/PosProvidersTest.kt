package br.com.calnolio.selvetix.providers

import acquirer.StandInAcquirer
import android.graphics.Bitmap
import android.os.Looper
import br.com.calnolio.pay.core.PAL
import br.com.calnolio.payment.domain.utils.Utils
import br.com.calnolio.sdk.android.StandIn
import br.com.calnolio.selvetix.ingenico.emvlib.handlers.CardRemovalHandler
import br.com.fenrevan.emissorweb.controller.PrintController
import com.usdk.apiservice.standin.StandInCard
import com.usdk.apiservice.standin.StandInDeviceService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pinpad.PinpadStandIn
import stone.SdkBoot
import stone.SdkBoot.onWorker
import stone.application.StoneStart
import stone.application.enums.Action
import stone.application.enums.CardBrandEnum
import stone.application.enums.EntryMode
import stone.application.enums.ErrorsEnum
import stone.application.enums.ReceiptType
import stone.application.enums.StoneTextAlignment
import stone.application.enums.StoneTextSize
import stone.application.enums.TransactionStatusEnum
import stone.application.enums.TypeOfTransactionEnum
import stone.application.interfaces.StoneActionCallback
import stone.application.interfaces.StoneCallbackInterface
import stone.application.interfaces.StoneCustomizedText
import stone.cache.ApplicationCache
import stone.controllers.FallbackControllerImpl
import stone.database.transaction.TransactionObject
import stone.repository.transaction.TransactionRepository
import stone.utils.Stone

/**
 * The providers that reach the device, as the app runs them: the provider, PAL and the Ingenico
 * device library over the stand-in device service (payments authorized by the stand-in acquirer).
 */
@RunWith(RobolectricTestRunner::class)
class PosProvidersTest {

    /**
     * The same device object serves every test, so tearDown has to leave its chip slot empty.
     */
    private val device = StandInDeviceService.INSTANCE
    private val merchant = SdkBoot.userModel("100000001").apply { saleAffiliationKey = StandIn.KNOWN_SAK }
    /**
     * Holds every callback report in arrival order. Tests read it only through next().
     */
    private val heard = LinkedBlockingQueue<Any>()
    private lateinit var acquirer: StandInAcquirer

    @Before
    fun setUp() {
        SdkBoot.reset()
        SdkBoot.bindDevice()
        keystore.AndroidKeyStoreStandIn.install()
        ApplicationCache(SdkBoot.context).saveObjectEncryptedJSON(listOf(merchant))
        SdkBoot.init()
        Stone.setAppName("Emissor")
        acquirer = StandIn.start()
        // The fallback controller is reached through getInstance(). A fallback flow left running
        // by an earlier test, such as the stripe-fallback one, is stopped here so each test starts
        // on chip.
        FallbackControllerImpl.getInstance().stopFallbackFlow()
    }

    @After
    fun tearDown() {
        // The card is out while this test's device objects still watch for its removal (a check
        // every 700 ms), so they see it now and stop nothing of the next test.
        device.chip.remove()
        // Waits one removal interval plus a 300 ms margin, so at least one removal check runs with
        // the card out.
        Thread.sleep(CardRemovalHandler.REMOVED_CARD_TIME_INTERVAL_MS + 300L)
        acquirer.stop()
        SdkBoot.reset()
    }

    /**
     * Waits up to 20 s for the next report. It polls the queue in 20 ms slices and idles the main
     * looper between polls, because callbacks posted to the main thread run only when the test
     * idles it. If nothing arrives, it throws.
     */
    private fun next(): Any {
        val until = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < until) {
            heard.poll(20, TimeUnit.MILLISECONDS)?.let { return it }
            shadowOf(Looper.getMainLooper()).idle()
        }
        throw AssertionError("nothing heard")
    }

    /**
     * Drops reports until one of `wanted` arrives and returns that one. Callers include "error" so
     * a failed run ends the wait at once rather than by next()'s timeout.
     */
    private fun nextOf(vararg wanted: Any): Any {
        while (true) next().let { if (it in wanted) return it }
    }

    /**
     * Builds a provider for the transaction and merchant, routes its three callbacks into `heard`,
     * and starts it. It returns at once, and results arrive later through `heard`.
     */
    private fun pay(tx: TransactionObject = credit()): PosTransactionProvider =
        PosTransactionProvider(SdkBoot.context, tx, merchant).apply {
            setConnectionCallback(object : StoneActionCallback {
                override fun onStatusChanged(action: Action) { heard.add(action) }
                override fun onSuccess() { heard.add("success") }
                override fun onError() { heard.add("error") }
            })
            execute()
        }

    private fun insertChipCardAndTypePin(card: StandInCard = StandInCard("A0000000041010", "MASTERCARD", "5413330089010012", "291231")) {
        device.chip.insert(card)
        val until = System.currentTimeMillis() + 10_000
        // Polls every 20 ms, for up to 10 s, until the pinpad asks for a PIN. If it never asks,
        // the PIN is typed anyway and the later assertions fail.
        while (!device.pinpad.waitingForPin() && System.currentTimeMillis() < until) Thread.sleep(20)
        device.pinpad.enterPin("1234")
    }

    /**
     * The default transaction. Tests change the amount or type with apply.
     */
    private fun credit() = TransactionObject().apply {
        amount = "1500"
        typeOfTransaction = TypeOfTransactionEnum.CREDIT
    }

    @Test
    fun chipPaymentIsAuthorizedAndStored() {
        val tx = credit()
        val provider = pay(tx)

        assertEquals(Action.TRANSACTION_WAITING_CARD, nextOf(Action.TRANSACTION_WAITING_CARD, "error"))
        insertChipCardAndTypePin()

        // The sending action comes after the PIN, while the acquirer is contacted. Success follows
        // it.
        assertEquals(Action.TRANSACTION_SENDING, nextOf(Action.TRANSACTION_SENDING, "error"))
        assertEquals("success", nextOf("success", "error"))
        assertEquals(TransactionStatusEnum.APPROVED, provider.transactionStatus)
        assertNotNull(provider.authorizationCode)

        // The repository comes from the SDK's Koin container. The lookup runs inside onWorker, and
        // `!!` fails the test if no row has the transaction's id.
        val repository: TransactionRepository = StoneStart.sdkKoinStarter.get().get()
        val stored = onWorker { repository.findTransactionById(tx.idFromBase)!! }
        // Status and authorization code are compared as one pair, so the stored row must match
        // what the provider reported on both.
        assertEquals(TransactionStatusEnum.APPROVED to provider.authorizationCode, stored.transactionStatus to stored.authorizationCode)
        assertEquals(CardBrandEnum.MASTERCARD, stored.cardBrand)

        // The card and the online PIN (its block and KSN) went to the acquirer.
        val request = acquirer.lastRequest()
        // The pattern fixes the PAN and the expiry. It allows any digits after the track-2
        // separator and expiry, and checks only the shape of the PIN block (16 hex characters) and
        // the KSN (20 hex characters).
        assertTrue(request, Regex("<Card><PlainCardData><PAN>5413330089010012</PAN><Trck2>5413330089010012D2912\\d*</Trck2>" +
            "<XpryDt>2912</XpryDt></PlainCardData>.*<OnLinePIN><NcrptdPINBlck>[0-9A-F]{16}</NcrptdPINBlck><KSN>[0-9A-F]{20}</KSN>").containsMatchIn(request))
        // The kernel got the CA key the card names from the shipped table, and the device's serial as terminal id.
        assertEquals(listOf("A000000004" to 0x92.toByte()), device.kernel.caKeys.map { Utils.bytesToHex(it.rid) to it.index })
        // The expected terminal id is the serial number with ten zeros in front, packed as BCD and
        // compared in hex.
        assertEquals(Utils.bytesToHex(Utils.str2Bcd("0000000000" + device.serialNumber)), device.kernel.getTLV("9F1C"))
    }

    @Test
    fun aDebitChipPaymentRunsOnTheTablesDebitEntry() {
        // The card carries another application id and label, yet the test expects the transaction
        // to keep the debit type and carry the enum's MASTERCARD brand.
        val tx = credit().apply { amount = "41209"; typeOfTransaction = TypeOfTransactionEnum.DEBIT }
        val provider = pay(tx)
        assertEquals(Action.TRANSACTION_WAITING_CARD, nextOf(Action.TRANSACTION_WAITING_CARD, "error"))
        insertChipCardAndTypePin(StandInCard("A0000000043060", "MAESTRO", "5413330089010012", "291231"))

        assertEquals("success", nextOf("success", "error"))
        assertEquals(TransactionStatusEnum.APPROVED, provider.transactionStatus)
        assertEquals(TypeOfTransactionEnum.DEBIT to CardBrandEnum.MASTERCARD, tx.typeOfTransaction to tx.cardBrand)
    }

    @Test
    fun aTappedCardIsPaidContactless() {
        val tx = credit()
        val provider = pay(tx)
        assertEquals(Action.TRANSACTION_WAITING_CARD, nextOf(Action.TRANSACTION_WAITING_CARD, "error"))
        // The flow type, kernel id and CVM values are set for the contactless path. The
        // transaction must then record contactless as its entry mode.
        device.contactless.tap(StandInCard("A0000000041010", "MASTERCARD", "5413330089010012", "291231")
            .apply { flowType = 33; kernelId = 2; cvm = 0 })

        assertEquals("success", nextOf("success", "error"))
        assertEquals(TransactionStatusEnum.APPROVED, provider.transactionStatus)
        assertEquals(EntryMode.CONTACTLESS, tx.entryMode)
    }

    @Test
    fun aPaymentTheIssuerDeclinesEndsDeclinedWithoutError() {
        val provider = pay(credit().apply { amount = "150000" })
        assertEquals(Action.TRANSACTION_WAITING_CARD, nextOf(Action.TRANSACTION_WAITING_CARD, "error"))
        insertChipCardAndTypePin()

        assertEquals("success", nextOf("success", "error"))
        assertEquals(TransactionStatusEnum.DECLINED, provider.transactionStatus)
        assertEquals(emptyList<ErrorsEnum>(), provider.listOfErrors)
    }

    @Test
    fun aSwipedCardPaysATypedAmountInCentsWithItsBrandAndItsReceiptPrints() {
        // The amount is typed text with a currency sign and a comma. The assertions below expect
        // it sent and stored as "1234".
        val tx = credit().apply { amount = "R$12,34" }
        val provider = pay(tx)
        assertEquals(Action.TRANSACTION_WAITING_CARD, nextOf(Action.TRANSACTION_WAITING_CARD, "error"))
        device.stripe.swipe("B5413330089010012^SILVA/JOAO^2912101", "5413330089010012=29121010000000000000", null)

        assertEquals("success", nextOf("success", "error"))
        assertEquals(TransactionStatusEnum.APPROVED, provider.transactionStatus)
        val request = acquirer.lastRequest()
        listOf("<TtlAmt>1234</TtlAmt>", "<Trck2>5413330089010012=29121010000000000000</Trck2>").forEach { assertTrue(request, it in request) }
        val repository: TransactionRepository = StoneStart.sdkKoinStarter.get().get()
        val stored = onWorker { repository.findTransactionById(tx.idFromBase)!! }
        assertEquals("1234" to CardBrandEnum.MASTERCARD, stored.amount to stored.cardBrand)

        // Prints the client receipt through the app's print controller. The loop idles the main
        // looper every 10 ms until a toast appears or 10 s pass, and the test then checks the
        // toast's text.
        PrintController(SdkBoot.context, PosPrintReceiptProvider(SdkBoot.context, tx, ReceiptType.CLIENT)).print()
        val until = System.currentTimeMillis() + 10_000
        while (ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals("Recibo impresso", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun chipCardsTheTableLacksLeadToTheStripeFallback() {
        repeat(FallbackControllerImpl.MAX_ICC_ATTEMPTS) { attempt ->
            val provider = pay()
            // Either waiting action ends the wait, so the wait also ends if this payment asks for
            // a swipe.
            assertEquals(Action.TRANSACTION_WAITING_CARD, nextOf(Action.TRANSACTION_WAITING_CARD, Action.TRANSACTION_WAITING_SWIPE_CARD, "error"))
            device.chip.insert(StandInCard("A0000009991010", "OUTRA", "5413330089010012", "291231"))
            assertEquals("error", nextOf("success", "error"))
            val last = attempt == FallbackControllerImpl.MAX_ICC_ATTEMPTS - 1
            assertEquals(ErrorsEnum.EMV_NO_APP_ERROR, provider.listOfErrors.first())
            assertEquals(last, provider.listOfErrors.contains(ErrorsEnum.TRANSACTION_FALLBACK_STARTED))
            device.chip.remove()
            // A payment gives its permit back just after its callback has run.
            Thread.sleep(200)
        }
        val swipe = pay()
        // After the failed chip attempts, the next payment must ask for a swipe. It is then
        // aborted so no payment stays waiting.
        assertEquals(Action.TRANSACTION_WAITING_SWIPE_CARD, nextOf(Action.TRANSACTION_WAITING_CARD, Action.TRANSACTION_WAITING_SWIPE_CARD, "error"))
        swipe.abortPayment()
        assertEquals("error", nextOf("success", "error"))
    }

    @Test
    fun anAbortedPaymentCallsBackOnceAndLetsTheNextOneRun() {
        val provider = pay()
        assertEquals(Action.TRANSACTION_WAITING_CARD, nextOf(Action.TRANSACTION_WAITING_CARD, "error"))

        // The first abort returns 0 and a second one returns -1, so a payment can be aborted only
        // once.
        assertEquals(0, provider.abortPayment())
        assertEquals("error", nextOf("success", "error"))
        // Aborting while the payment waits for a card leaves the transaction pending reversal,
        // with the user-cancel error first in its list.
        assertEquals(TransactionStatusEnum.PENDING_REVERSAL, provider.transactionStatus)
        assertEquals(ErrorsEnum.OPERATION_CANCELLED_BY_USER, provider.listOfErrors.first())
        assertEquals(-1, provider.abortPayment())

        // No second callback of the aborted payment comes before the next one waits for a card. A
        // payment gives its permit back just after its callback has run.
        Thread.sleep(200)
        val next = pay()
        // Collects every report until the new payment waits for a card. A "success" or "error"
        // among them would be a late second callback from the aborted payment.
        val heardUntilCard = generateSequence { next() }.takeWhile { it != Action.TRANSACTION_WAITING_CARD }.toList()
        assertEquals(emptyList<Any>(), heardUntilCard.filter { it == "success" || it == "error" })
        // Aborted so no payment is still running when tearDown stops the device.
        next.abortPayment()
        assertEquals("error", nextOf("success", "error"))
    }

    @Test
    fun printsLinesAndImagesThenReportsAPrinterOutOfPaper() {
        // Each argument is added according to its type: a String as a line, a Bitmap as an image,
        // anything else cast to StoneCustomizedText. A value of any other type fails the cast.
        fun print(vararg lines: Any) = PosPrintProvider(SdkBoot.context).apply {
            lines.forEach { if (it is String) addLine(it) else if (it is Bitmap) addBitmap(it) else addLine(it as StoneCustomizedText) }
            setConnectionCallback(object : StoneCallbackInterface {
                override fun onSuccess() { heard.add("printed") }
                override fun onError() { heard.add("error") }
            })
            execute()
        }
        val title = object : StoneCustomizedText {
            override val alignment = StoneTextAlignment.CENTER
            override val text = "RECIBO"
            override val textSize = StoneTextSize.BIG_16_COLUMNS
        }
        // Only the first two printed entries are compared, and they must be the two texts in
        // order.
        print("linha", title, Bitmap.createBitmap(380, 100, Bitmap.Config.ARGB_8888))
        assertEquals("printed", next())
        assertEquals(listOf("linha", "RECIBO"), device.printer.printed.take(2))

        // With this printer status, the next print must end in error with the out-of-paper error
        // as its only entry.
        device.printer.status = 240
        val outOfPaper = print("linha")
        assertEquals("error", next())
        assertEquals(listOf(ErrorsEnum.PRINTER_OUT_OF_PAPER_ERROR), outOfPaper.listOfErrors)
    }

    @Test
    fun aDeviceWithoutMifareReaderSaysSo() {
        val mifare = PosMifareProvider(SdkBoot.context)
        mifare.setConnectionCallback(object : StoneCallbackInterface {
            override fun onSuccess() { heard.add("detected") }
            override fun onError() { heard.add("error") }
        })
        mifare.execute()
        assertEquals("error", next())
        assertEquals(listOf(ErrorsEnum.NO_MIFARE_SUPPORT), mifare.listOfErrors)
    }

    @Test
    fun chipPaymentThroughTheSerialPinpad() {
        // A device with a pinpad on its serial link and no POS device service: PAL starts on the HAL adapter.
        val pinpad = PinpadStandIn()
        SdkBoot.reset()
        SdkBoot.linkSerialPinpad(pinpad)
        SdkBoot.init()
        // The PIN is typed before the payment starts. The chip tests on the device service instead
        // wait for the PIN prompt.
        pinpad.typePin("1234")
        val provider = pay()

        assertEquals(Action.TRANSACTION_WAITING_CARD, nextOf(Action.TRANSACTION_WAITING_CARD, "error"))
        // The card is given as its data, its track 2 and a tag map. One tag value equals the
        // application id of the default chip card.
        pinpad.insertCard(PinpadStandIn.Card("03", "5413330089010012", "301231", "CLIENTE TESTE", "MASTERCARD", "01",
            tracks = arrayOf("", "5413330089010012=30122010000000000000", ""), tags = mapOf("84" to "A0000000041010", "5F34" to "01", "5F2A" to "0986", "9F34" to "420300")))
        assertEquals("success", nextOf("success", "error"))
        assertEquals(TransactionStatusEnum.APPROVED, provider.transactionStatus)
    }
}
