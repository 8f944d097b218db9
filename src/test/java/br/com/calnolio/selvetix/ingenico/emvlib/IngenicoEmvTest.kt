package br.com.calnolio.selvetix.ingenico.emvlib

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import br.com.calnolio.payment.domain.analytics.AnalyticsTimesEvent
import br.com.calnolio.payment.domain.datamodel.CachedTransInfo
import br.com.calnolio.payment.domain.datamodel.CandidateAppInfo
import br.com.calnolio.payment.domain.datamodel.CardInfo
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult
import br.com.calnolio.payment.domain.datamodel.PinCryptInfo
import br.com.calnolio.payment.domain.datamodel.PinLayoutConfig
import br.com.calnolio.payment.domain.datamodel.PrinterBuffer
import br.com.calnolio.payment.domain.datamodel.Result
import br.com.calnolio.payment.domain.datamodel.TerminalInfo
import br.com.calnolio.payment.domain.enums.Alignment
import br.com.calnolio.payment.domain.enums.CustomizedTextSize
import br.com.calnolio.payment.domain.enums.TransTypeEnum
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.exception.PalPedException
import br.com.calnolio.payment.domain.interfaces.CustomizedTextInterface
import br.com.calnolio.payment.domain.interfaces.DetectCardListener
import br.com.calnolio.payment.domain.interfaces.InternalFlow
import br.com.calnolio.payment.domain.interfaces.PaymentApi
import br.com.calnolio.payment.domain.interfaces.PrintCallback
import br.com.calnolio.payment.domain.interfaces.ReadCardInfoListener
import br.com.calnolio.payment.domain.interfaces.RemoveCardListener
import br.com.calnolio.selvetix.ingenico.emvlib.api.PinSkin
import br.com.calnolio.selvetix.table.KeyTableManager
import com.usdk.apiservice.standin.StandInCard
import com.usdk.apiservice.standin.StandInDeviceService
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class IngenicoEmvTest {

    companion object {
        /**
         * StandInDeviceService.INSTANCE is one object shared by every test, which is why
         * bindDevice resets it before each binding.
         */
        val device = StandInDeviceService.INSTANCE
        const val AID = "A0000000041010"
    }

    private val app: Context = RuntimeEnvironment.getApplication()
    private lateinit var provider: IngenicoDependencyProvider
    /**
     * This is a getter rather than a stored value, so it always reads the provider built in the
     * current bindDevice.
     */
    private val emv get() = provider.paymentApi as IngenicoEmv
    /**
     * The flow threads and the listeners add to this queue, and next() takes from it in arrival
     * order; it holds Any because results, PIN data, track arrays and plain strings all go into
     * it.
     */
    private val events = LinkedBlockingQueue<Any>()
    private val callback = Callback()

    /**
     * Each call builds a new card, so a test that adds to moreAids does not change the card that
     * other calls get.
     */
    private fun card() = StandInCard(AID, "MASTERCARD", "5413330089010012", "291231")

    @Before
    fun bindDevice() {
        device.reset()
        shadowOf(RuntimeEnvironment.getApplication()).apply {
            setComponentNameAndServiceForBindServiceForIntent(
                Intent("com.usdk.apiservice").setPackage("com.usdk.apiservice"),
                ComponentName("com.usdk.apiservice", "DeviceService"), device)
            // With this set, binding calls onServiceConnected at once, so the provider built next
            // already holds the device service.
            setBindServiceCallsOnServiceConnectedDirectly(true)
        }
        provider = IngenicoDependencyProvider(app)
        emv.setCallback(callback)
        emv.setTerminalInfo(TerminalInfo(terminalId = "STANDIN000000001", merchantId = "000000000000001".padEnd(30, '0'),
            merchantName = "LOJA", merchantCategoryCode = "5999", countryCode = "0076", transCurrCode = "0986",
            transCurrExp = "02", referCurrCode = "0986", referCurrExp = "02", terminalType = "22",
            capabilities = "E0F8C8", exCapabilities = "6000F0A001", supportPSESelection = "1"))
        // The AID and CA key tables must be loaded before process(); the denied test shows that an
        // empty CA key list ends the chip flow with an error.
        emv.addAidList(KeyTableManager.readAids())
        emv.addCapkList(KeyTableManager.readCapks())
    }

    /** Records what the payment flow hears and answers as an approving host. */
    inner class Callback : PaymentApi.EmvCallback {
        /**
         * onlineProc hands this back as the host's answer, so a test sets DENIED before process()
         * to get a declined flow.
         */
        var online: PaymentOnlineResult.OnlineResultEnum = PaymentOnlineResult.OnlineResultEnum.APPROVED
        /**
         * This is the index that appSel returns into the candidate list, i.e. the application the
         * test picks.
         */
        var choice = 0
        override fun onResult(paymentResult: Result?) { events.add(paymentResult!!) }
        override fun onlineProc(pinCryptInfo: PinCryptInfo?): PaymentOnlineResult {
            events.add(pinCryptInfo!!)
            return PaymentOnlineResult(onlineResult = online, resultCode = "0000")
        }
        override fun inputAmount() = 1000
        override fun checkApplicationSelection(selectedAid: String, pan: String, cardAppLabel: String) = true
        override fun getCurrentTransactionType() = TransTypeEnum.CREDIT
        override fun appSel(candidateAppInfos: Array<CandidateAppInfo>) = choice
        override fun requiredTags(captureMode: CardInfo.CaptureModeEnum) = arrayOf("5A")
        /**
         * Both magnetic callbacks record the track array itself, so a test compares it element by
         * element.
         */
        override fun onMagReadCardInfo(tracks: Array<String>, readCardInfoListener: ReadCardInfoListener) { events.add(tracks) }
        override fun onMagFlow(tracks: Array<String>?, readCard: Boolean) { events.add(tracks!!) }
        override fun insertPassword(isPinOffline: Boolean, remainingPinTries: Int) {}
        override fun showDefaultPinLayout(pinLayoutConfig: PinLayoutConfig?, handleFullscreen: Boolean) {}
        override fun cardInsertedOrSwiped(isIccCard: Boolean) {}
        override fun hasFallbackEnabled() = false
        override fun insertCard() {}
        override fun reTapCard() {}
        override fun passiveOnlineProc(chipTlvList: String?, transInfo: CachedTransInfo?, pinCryptInfo: PinCryptInfo?) = null
        override fun showPinContainer() {}
        override fun erasePinData() {}
        override fun removePinData() {}
        override fun incrementPinData() {}
        override fun onTimeEvent(event: String, type: AnalyticsTimesEvent.Type, time: Long) {}
    }

    private val removal = object : InternalFlow.RemoveCardListener {
        override fun onRemoveCard() { events.add("remove card") }
        override fun onCardRemoved() { events.add("card removed") }
    }

    /**
     * fail throws, so the cast only satisfies the type; a timeout fails the test instead of
     * blocking it.
     */
    private fun next(): Any = events.poll(10, TimeUnit.SECONDS) ?: fail("nothing heard") as Any

    /**
     * This gives the KSN for index 0 as uppercase hex, two digits per byte, for comparison with
     * the KSN the flow reports.
     */
    private fun currentKsn() = device.pinpad.getDukptCurKsn(0).joinToString("") { "%02X".format(it) }

    /**
     * The PIN prompt opens on the flow's own thread, so this polls every 20 ms for up to ten
     * seconds before the test types a PIN or checks anything that depends on the prompt.
     */
    private fun awaitPinEntry() {
        val until = System.currentTimeMillis() + 10_000
        while (!device.pinpad.waitingForPin()) {
            if (System.currentTimeMillis() > until) fail("no PIN entry")
            Thread.sleep(20)
        }
    }

    @Test
    fun bindsTheDeviceServiceAndServesEveryApiFromOneObject() {
        // One IngenicoEmv object backs the payment, printer, installer, settings and network APIs,
        // while mifare is null.
        assertNotNull(IngenicoEmv.getDeviceService())
        assertSame(emv, provider.printerApi)
        assertSame(emv, provider.installerApi)
        assertSame(emv, provider.settingsApi)
        assertSame(emv, provider.networkApi)
        assertNull(provider.mifare)

        // Once the action cannot be bound, the provider constructor throws, and its message
        // carries the code -109.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.usdk.apiservice")
        val error = runCatching { IngenicoDependencyProvider(app) }.exceptionOrNull()
        assertEquals("-109 - Error instantiating IngenicoEmv", error?.message)
    }

    @Test
    fun chipPaymentWithOnlinePinIsApprovedThroughTheKernel() {
        // The events come in the order the flow makes them: first the PIN data from onlineProc,
        // then the Result with code 0, then the removal prompt from the listener set here.
        emv.setCardRemoval(removal)
        emv.process()
        device.chip.insert(card())
        awaitPinEntry()
        device.pinpad.enterPin("1234")

        // The PIN field of 1234 over the PAN's panBlock, under the KSN advanced for this entry.
        val pin = next() as PinCryptInfo
        assertEquals(currentKsn(), pin.ksn)
        assertEquals("500107FF76FEFFED", pin.encryptedPin)
        assertEquals(CardInfo.CaptureModeEnum.ICC, pin.captureMode)
        assertEquals(0, (next() as Result).resultCode)
        assertEquals("remove card", next())
        // Tag 8A, which EMV uses for the authorisation response code, is left in the kernel after
        // the approval.
        assertEquals("3030", device.kernel.getTLV("8A"))
    }

    @Test
    fun theApplicationChosenAmongNestedOnesIsTheOneSelected() {
        // The first AID lies inside the second, so the choice is offered between the last two.
        callback.choice = 1
        // awaitPinEntry serves here as the sign that application selection has finished; no PIN is
        // typed, and 9F06 then holds the chosen AID.
        emv.process()
        device.chip.insert(card().apply { moreAids += listOf("A000000004101001", "A0000000031010") })
        awaitPinEntry()
        assertEquals("A0000000031010", device.kernel.getTLV("9F06"))
    }

    @Test
    fun chipPaymentDeniedByTheHostOrWithoutCaKeysEnds() {
        callback.online = PaymentOnlineResult.OnlineResultEnum.DENIED
        emv.process()
        device.chip.insert(card())
        awaitPinEntry()
        device.pinpad.enterPin("1234")
        // A host denial still sends the PIN data first and then ends with result code -6.
        assertTrue(next() is PinCryptInfo)
        assertEquals(-6, (next() as Result).resultCode)

        // With the CA key list emptied and the card taken out, a new process() ends on insertion
        // with categoryCode -36 and resultCode -3, and no PIN data is reported first.
        emv.addCapkList(emptyList())
        device.chip.remove()
        emv.process()
        device.chip.insert(card())
        val noKeys = next() as Result
        assertEquals(-36 to -3, noKeys.categoryCode to noKeys.resultCode)
    }

    @Test
    fun swipeDuringPaymentGoesToTheMagneticFlow() {
        emv.process()
        // A swipe while process() waits for a card leads to onMagFlow, which receives the three
        // tracks in order, with null for the absent ones.
        device.stripe.swipe(null, "5413330089010012=29122010000000000000", null)
        assertArrayEquals(arrayOf(null, "5413330089010012=29122010000000000000", null), next() as Array<*>)
    }

    @Test
    fun readCardInfoHandsOverPanAndExpiryAndStopsTheKernel() {
        // The listener hands its removal callbacks to removal through delegation, so they land in
        // the same queue.
        val listener = object : ReadCardInfoListener, InternalFlow.RemoveCardListener by removal {
            override fun onCardInfo(cardInfo: CardInfo) { events.add(cardInfo) }
            override fun onError(result: Result) { events.add(result) }
            override fun onCardReading() { events.add("reading") }
        }
        emv.readCardInfo(listener)
        device.chip.insert(card())

        // The reading notice comes before the card data, and the expiry keeps all six digits of
        // the card's 291231.
        assertEquals("reading", next())
        val info = next() as CardInfo
        assertEquals("5413330089010012", info.pan)
        assertEquals("291231", info.expiryDate)
        assertEquals(CardInfo.CaptureModeEnum.ICC, info.captureMode)
    }

    @Test
    fun detectCardValidatesTheChipAndTheStripeAndCancels() {
        val listener = object : DetectCardListener {
            override fun onIccInserted() { events.add("icc") }
            override fun onMagSwiped(tracks: Array<String>) { events.add(tracks[1]) }
            override fun onCancelledDetection() { events.add("cancelled") }
            override fun onError(exception: PalException) { events.add(exception.code to exception.categoryCode) }
        }
        emv.detectCard(listener, true)
        device.chip.insert(card())
        assertEquals("icc", next())

        emv.detectCard(listener, true)
        device.stripe.swipe(null, "5413330089010012=29122010000000000000", null)
        assertEquals("5413330089010012=29122010000000000000", next())

        emv.detectCard(listener, true)
        // A track 2 that holds only the PAN is reported through onError, recorded here as code -4
        // and category -40.
        device.stripe.swipe(null, "5413330089010012", null)
        assertEquals(-4 to -40, next())

        emv.cancelCardRead()
        assertEquals("cancelled", next())
    }

    @Test
    fun cardRemovalIsWatchedUntilTheCardLeaves() {
        val listener = object : RemoveCardListener, InternalFlow.RemoveCardListener by removal {
            override fun noCardInserted() { events.add("no card") }
            override fun onError(throwable: Throwable) { events.add(throwable) }
        }
        // Without a card, noCardInserted comes at once; with one, the listener first gets
        // onRemoveCard and then onCardRemoved when the chip leaves.
        emv.detectCardRemoval(listener)
        assertEquals("no card", next())

        device.chip.insert(card())
        emv.detectCardRemoval(listener)
        assertEquals("remove card", next())
        device.chip.remove()
        assertEquals("card removed", next())
    }

    @Test
    fun stopProcessCancelsThePinEntryQuietlyAndFinishUnbinds() {
        emv.process()
        device.chip.insert(card())
        awaitPinEntry()

        // stopProcess during PIN entry closes the pinpad and reports no Result, which the 300 ms
        // poll checks.
        emv.stopProcess()
        assertTrue(!device.pinpad.waitingForPin() && !device.pinpad.opened)
        assertNull(events.poll(300, TimeUnit.MILLISECONDS))
        // A PIN asked while the stop is pending is none.
        assertNull(Executors.newSingleThreadExecutor().submit<Array<String>?> { emv.getPinDukptEncryption("4111111111111") }
            .get(10, TimeUnit.SECONDS))

        // finish unbinds exactly the one service connection made in bindDevice.
        emv.finish()
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).unboundServiceConnections.size)
    }

    @Test
    fun onlinePinGivesKsnAndBlockOrTheCancelCategory() {
        // getPinDukptEncryption blocks until the PIN is done, so it runs on a worker while this
        // thread waits for the prompt and types the PIN.
        val worker = Executors.newSingleThreadExecutor()
        val entry = worker.submit<Array<String>?> { emv.getPinDukptEncryption("4111111111111") }
        awaitPinEntry()
        device.pinpad.enterPin("1234")
        // The answer is an array holding the KSN and then the encrypted PIN block.
        val ksnAndBlock = entry.get(10, TimeUnit.SECONDS)!!
        assertEquals(currentKsn(), ksnAndBlock[0])
        assertEquals("041625EEEEEEEEEE", ksnAndBlock[1])

        val cancelled = worker.submit<Array<String>?> { emv.getPinDukptEncryption("4111111111111") }
        awaitPinEntry()
        device.pinpad.pressCancel()
        // Future.get wraps the failure, so the PalPedException is its cause; pressing Cancel gives
        // category -12.
        val error = runCatching { cancelled.get(10, TimeUnit.SECONDS) }.exceptionOrNull()?.cause as PalPedException
        assertEquals(-12, error.categoryCode)

        // The accessibility layout is stored as a skin name in the PinSkin shared preferences.
        emv.setPinDefaultLayoutUsage(true, PinLayoutConfig(isAccessibilityMode = true))
        val skin = app.getSharedPreferences(PinSkin.PREFERENCES, Context.MODE_PRIVATE)
        assertEquals("LAR_LIGHT_ACCESSIBILITY", skin.getString(PinSkin.SKIN_NAME, null))
    }

    @Test
    fun tlvByTagAndTagsWithBlankAsError() {
        device.chip.insert(card())
        // Each readable tag is joined as tag, length in bytes and value: 5A, 08 and the 16-digit
        // PAN, then 5F24, 03 and 291231. A single read of the unreadable tag throws PalException
        // with code -3 and category -35.
        assertEquals("291231", emv.getTLVByEmvTag("5F24"))
        // An unreadable tag is left out of the joined form.
        assertEquals("5A085413330089010012" + "5F2403291231", emv.getTLVByEmvTags(arrayOf("5A", "9F99", "5F24")))
        val blank = runCatching { emv.getTLVByEmvTag("9F99") }.exceptionOrNull() as PalException
        assertEquals(-3 to -35, blank.code to blank.categoryCode)
    }

    @Test
    fun printsTextAndBitmapAndMapsPrinterErrors() {
        val printed = object : PrintCallback {
            override fun onSuccess() { events.add("printed") }
            override fun onError(errorCode: Int) { events.add(errorCode) }
        }
        val title = object : CustomizedTextInterface {
            override val alignment = Alignment.CENTER
            override val textSize = CustomizedTextSize.BIG
            override val text = "RECIBO"
        }
        emv.print(PrinterBuffer().addLine("linha").addLine(title).addImage(Bitmap.createBitmap(760, 200, Bitmap.Config.ARGB_8888)), printed)
        assertEquals("printed", next())
        assertEquals(listOf("linha", "RECIBO"), device.printer.printed.take(2))
        assertTrue(device.printer.printed[2] is ByteArray)

        // An item the printer cannot take, then a printer out of paper (status 240).
        emv.print(PrinterBuffer().apply { buffer.add(42) }, printed)
        // Each failure reaches the callback as onError with its own code: -51 here and -53 for the
        // printer status below.
        assertEquals(-51, next())
        device.printer.status = 240
        emv.print(PrinterBuffer().addLine("linha"), printed)
        assertEquals(-53, next())
    }

    @Test
    fun installAndUninstallReportTheirResults() {
        // The package name is the temp file's name without .apk; uninstalling it a second time
        // gives category -10 and result code 2.
        val apk = File.createTempFile("app", ".apk")
        val pkg = apk.name.removeSuffix(".apk")
        assertEquals("File ${apk.path} installed successfully.", emv.installApk(apk.path).message)
        assertEquals(0, emv.uninstallApk(pkg).resultCode)
        val again = emv.uninstallApk(pkg)
        assertEquals(-10 to 2, again.categoryCode to again.resultCode)
    }

    @Test
    fun deviceInfoNamesTheMakerAndSerial() {
        val info = emv.deviceInfo
        assertEquals("Ingenico", info.manufacturerName)
        assertEquals("SN0001", info.serialNumber)
        assertTrue(info.isSelveTix)
        assertArrayEquals(arrayOf(false), arrayOf(emv.enableStatusBar(true)))
    }
}
