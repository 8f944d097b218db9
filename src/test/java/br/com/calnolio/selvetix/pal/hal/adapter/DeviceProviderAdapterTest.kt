package br.com.calnolio.selvetix.pal.hal.adapter

import android.os.Build
import br.com.calnolio.payment.domain.datamodel.Aid
import br.com.calnolio.payment.domain.datamodel.Capk
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult
import br.com.calnolio.payment.domain.enums.TransTypeEnum
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.interfaces.DetectCardListener
import br.com.calnolio.payment.domain.interfaces.InternalFlow
import br.com.calnolio.payment.domain.interfaces.PaymentApi
import br.com.calnolio.payment.domain.interfaces.ReadCardInfoListener
import br.com.calnolio.payment.domain.interfaces.RemoveCardListener
import br.com.calnolio.selvetix.hal.api.provider.AutoProvider
import br.com.calnolio.selvetix.hal.serial.bc.protocol.ProtocolConstants
import br.com.calnolio.selvetix.hal.serial.provider.SerialDeviceProvider
import br.com.calnolio.selvetix.pal.hal.callbacks.PinpadCallbacksWrapper
import java.lang.reflect.Proxy
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBluetoothSocket
import pinpad.PinpadStandIn
import pinpad.PinpadStandIn.Card
import pinpad.StandInDeviceProvider
import stone.SdkBoot

@RunWith(RobolectricTestRunner::class)
class DeviceProviderAdapterTest {

    private val device = PinpadStandIn()
    private val events = LinkedBlockingQueue<String>()
    private lateinit var adapter: DeviceProviderAdapter
    private lateinit var payment: PaymentApi
    private lateinit var link: ShadowBluetoothSocket
    /**
     * passiveOnlineProc returns this answer; it is a var so a test can switch it to a denial
     * before process().
     */
    private var online = PaymentOnlineResult(onlineResult = PaymentOnlineResult.OnlineResultEnum.APPROVED, resultCode = "0000")

    /**
     * These are the chip card's kernel tags; 9F02 is not among them, which is why reading it fails
     * below.
     */
    private val tags = mapOf("84" to "A0000000041010", "5F34" to "01", "5F2A" to "0986", "9F34" to "420300")
    private val chip = Card("03", "5413330089010012", "301231", "CLIENTE TESTE", "MASTERCARD", "01", tags = tags)
    private val stripe = Card("00", "", tracks = arrayOf("B5413330089010012^CLIENTE^3012", "5413330089010012=3012", ""))

    @Before
    fun setUp() {
        // The shadow socket is kept so that serial tests can close its input or inject bytes into
        // it.
        link = SdkBoot.linkSerialPinpad(device)
        adapter = DeviceProviderAdapter(RuntimeEnvironment.getApplication())
        payment = adapter.getPaymentApi()
        payment.setCallback(recording(PaymentApi.EmvCallback::class.java) { name, _ ->
            when (name) {
                "inputAmount" -> 1000
                "getCurrentTransactionType" -> TransTypeEnum.CREDIT
                "checkApplicationSelection" -> true
                "requiredTags" -> arrayOf("9F26", "9F27")
                "passiveOnlineProc" -> online
                else -> null
            }
        })
    }

    @After
    fun tearDown() {
        payment.stopProcess()
        System.clearProperty(AutoProvider.PROVIDER_PROPERTY)
    }

    @Test
    fun handsOutTheDeviceApis() {
        // The adapter hands out a PinpadAdapter for payments, reports no printer support, refuses
        // installs with -110, and takes device info from Build.
        assertTrue(payment is PinpadAdapter)
        assertFalse(adapter.getPrinterApi().hasPrinterSupport())
        assertEquals(-110, adapter.getInstallerApi().installApk("/sdcard/app.apk").resultCode)
        val info = adapter.getSettingsApi().getDeviceInfo()
        assertEquals(Build.MANUFACTURER, info.manufacturerName)
        assertEquals("${Build.MANUFACTURER} ${Build.MODEL}", info.fullDeviceName)
        assertEquals(Build.FINGERPRINT, info.firmwareVersion)
    }

    @Test
    fun tablesLoadOnceAndToleratePinpadCodes() {
        device.failNext["TLI"] = 20
        device.failNext["TLE"] = 10
        device.failNext["GTS"] = 13
        payment.addAidList(listOf(aid()))
        payment.addCapkList(listOf(Capk("A000000004", "05", "03", "B8048ABC", "0123", "301231")))
        assertEquals(listOf("OPN", "GTS", "GTS", "TLI", "TLR", "TLR", "TLE"), device.seen)
        // One record is stored per table entry; the CA key record starts with 01, then the RID
        // A000000004 and the index 05 given to Capk.
        assertEquals(2, device.records.size)
        assertTrue(device.records[1].startsWith("01A00000000405"))
        assertTrue(events.isEmpty())

        // A code 11 on a record write is not tolerated: the failure goes to onResult with
        // resultCode -3, categoryCode -1011, and the command and code as its message.
        device.failNext["TLR"] = 11
        payment.addAidList(listOf(aid()))
        payment.addCapkList(listOf(Capk("A000000004", "06", "03", "C0FFEE", "0456", "301231")))
        assertEquals("onResult(Result(resultCode=-3, categoryCode=-1011, message=TLR 11))", next())
    }

    @Test
    fun detectsSwipedAndInsertedCards() {
        payment.detectCard(recording(DetectCardListener::class.java), false)
        device.insertCard(stripe)
        // recording joins the track array with '|', so the empty third track leaves a trailing
        // bar.
        assertEquals("onMagSwiped(B5413330089010012^CLIENTE^3012|5413330089010012=3012|)", next())

        payment.detectCard(recording(DetectCardListener::class.java), true)
        device.insertCard(chip)
        assertEquals("onIccInserted", next())
        assertEquals(listOf("OPN", "CKE", "CKE", "CHP", "CHP", "CHP"), device.seen)
    }

    @Test
    fun detectsCardRemoval() {
        // The proxy implements both interfaces, so the removal callbacks are recorded as well.
        val listener = recording<RemoveCardListener>(RemoveCardListener::class.java, InternalFlow.RemoveCardListener::class.java)
        payment.detectCardRemoval(listener)
        assertEquals("noCardInserted", next())

        device.insertCard(chip)
        payment.detectCardRemoval(listener)
        assertEquals("onRemoveCard", next())
        device.removeCard()
        assertEquals("onCardRemoved", next())
    }

    @Test
    fun onlinePinGivesKsnAndPinBlock() {
        // The PIN is queued before the call, which returns the KSN and the PIN block as a pair.
        device.typePin("1234")
        val (ksn, pinBlock) = payment.getCheckedPinDukptEncryption("5413330089010012")!!
        assertEquals("FFFF9876543210000002", ksn)
        assertEquals("041207CFF76FEFFE", pinBlock)
        assertTrue(device.seen.contains("GPN"))

        // getCurrentKSN then reads a KSN ending 0003, one above the 0002 of the entry.
        device.has316Key = false
        assertEquals("FFFF9876543210000003", payment.getCurrentKSN())

        // A stop while the next entry waits for the PIN ends that entry.
        device.pin = null
        // With no PIN waiting, this entry blocks, and the loop waits until a second GPN shows that
        // the entry has reached the pinpad.
        val entry = Executors.newSingleThreadExecutor().submit<Any?> { payment.getCheckedPinDukptEncryption("5413330089010012") }
        while (synchronized(device) { device.seen.count { it == "GPN" } } < 2) Thread.sleep(20)
        // stopProcess runs on its own thread with a five-second limit, so a stop that hangs fails
        // the test instead of blocking it.
        val stopped = runCatching { Executors.newSingleThreadExecutor().submit { payment.stopProcess() }.get(5, TimeUnit.SECONDS) }
        // Releases an entry the stop did not reach, so that the test ends.
        device.typePin("1234")
        assertTrue(stopped.isSuccess)
        // The stopped entry ends in failure rather than returning a PIN block.
        assertTrue(runCatching { entry.get(10, TimeUnit.SECONDS) }.isFailure)
    }

    @Test
    fun theSerialPinpadOpensOverBluetoothAndFailsOnceTheLinkCloses() {
        val pinpad = SerialDeviceProvider().getPinpad(emptyMap(), mutableMapOf(), PinpadCallbacksWrapper())
        assertEquals(0, pinpad.open(StandInDeviceProvider.ADDRESS))
        // Closing the input feeder cuts the link, and the next command returns 40; it runs on an
        // executor so that a hang fails after ten seconds.
        link.inputStreamFeeder.close()
        assertEquals(40, Executors.newSingleThreadExecutor().submit<Int> { pinpad.getTimeStamp("16").resultCode }.get(10, TimeUnit.SECONDS))
    }

    @Test
    fun theSerialPinpadDisplaysAndEndsACommandWhoseFrameItRefuses() {
        val pinpad = SerialDeviceProvider().getPinpad(emptyMap(), mutableMapOf(), PinpadCallbacksWrapper())
        assertEquals(0, pinpad.open(StandInDeviceProvider.ADDRESS))
        assertEquals(0, pinpad.display("OLA"))
        assertEquals(0, pinpad.displayEx("OLA"))
        assertEquals(listOf("DSP", "DEX"), device.seen.takeLast(2))

        // A NAK queued on the link refuses the next frame, and display ends with 40 rather than
        // waiting.
        link.inputStreamFeeder.write(ProtocolConstants.NAK.toInt())
        assertEquals(40, Executors.newSingleThreadExecutor().submit<Int> { pinpad.display("OLA") }.get(10, TimeUnit.SECONDS))
    }

    @Test
    fun readsTlvOfTheInsertedCard() {
        device.insertCard(chip)
        assertEquals("01", payment.getTLVByEmvTag("5F34"))
        // Each tag is joined as tag, length in bytes and value: 84, 07 and the seven-byte AID,
        // then 5F34, 01 and 01.
        assertEquals("8407A00000000410105F340101", payment.getTLVByEmvTags(arrayOf("84", "5F34")))
        try {
            payment.getTLVByEmvTag("9F02")
            fail()
        } catch (e: PalException) {
            assertEquals(-3 to -35, e.code to e.categoryCode)
        }
    }

    @Test
    fun readsCardInfoThenWaitsForRemoval() {
        val listener = recording<ReadCardInfoListener>(ReadCardInfoListener::class.java, InternalFlow.RemoveCardListener::class.java)
        payment.readCardInfo(listener)
        device.insertCard(chip)
        assertEquals("onCardReading", next())
        // CardInfo's text shows the PAN and expiry filled in, and the name and last four digits
        // null.
        assertTrue(next().startsWith("onCardInfo(CardInfo(cardholderName=null, panLast4Digits=null, pan=5413330089010012, expiryDate=301231"))
        assertEquals("onRemoveCard", next())
        device.removeCard()
        assertEquals("onCardRemoved", next())
    }

    @Test
    fun processesAChipPaymentOnline() {
        // The PIN is queued before process(), and the card goes in only after the flow has asked
        // for it through insertCard.
        payment.setCardRemoval(recording(InternalFlow.RemoveCardListener::class.java))
        device.typePin("1234")
        payment.process()
        eventsUpTo("insertCard")
        device.insertCard(chip)
        val flow = eventsUpTo("onResult")
        assertEquals("onResult(Result(resultCode=0, categoryCode=0, message=null))", flow.last())
        assertTrue(flow.contains("cardInsertedOrSwiped(true)"))
        assertTrue(flow.contains("checkApplicationSelection(A0000000041010,5413330089010012,MASTERCARD)"))
        assertEquals("onRemoveCard", next())
        device.removeCard()
        assertEquals("onCardRemoved", next())
        assertEquals(listOf("OPN", "GDU", "GEN", "CKE", "GTS", "GCR", "GOC", "FNC", "GEN", "RMC"), device.seen)
    }

    @Test
    fun aPaymentTheHostDeclinesEndsDeniedByTheHost() {
        // With the host answering DENIED through passiveOnlineProc, the same flow ends with
        // resultCode -6.
        online = PaymentOnlineResult(onlineResult = PaymentOnlineResult.OnlineResultEnum.DENIED, resultCode = "1007")
        payment.setCardRemoval(recording(InternalFlow.RemoveCardListener::class.java))
        device.typePin("1234")
        payment.process()
        eventsUpTo("insertCard")
        device.insertCard(chip)
        assertEquals("onResult(Result(resultCode=-6, categoryCode=0, message=null))", eventsUpTo("onResult").last())
    }

    private fun aid() = Aid(
        acquirerId = "16", recordIndex = 1, aidLen = 7, aid = "A0000000041010", applicationType = "01", appName = "MASTERCARD",
        version = "0002", terminalCountry = 76, terminalCurrencyCode = 986, terminalCurrencyExponent = "2", merchantId = "0".repeat(15),
        mcc = 5999, terminalId = "00000001", terminalCapabilities = "E0F0C8", additionalTerminalCapabilities = "6000F0A001",
        terminalType = "22", tacDefault = "0000000000", tacDenial = "0000000000", tacOnline = "0000000000", tcc = "R", cltsZeroAm = "1",
        cltsMode = 1, cltsTransactionLimitInt = 0, cltsFloorLimitInt = 0, cltsCvmLimitInt = 0, cltsMagApplicationVersion = "0001",
        tDol = "9F0206", dDol = "9F3704"
    )

    /**
     * Fails with AssertionError after ten seconds without an event, rather than blocking.
     */
    private fun next(): String = events.poll(10, TimeUnit.SECONDS) ?: throw AssertionError("no event")

    /**
     * Collects events up to and including the first one that starts with prefix; a prefix that
     * never comes fails through next().
     */
    private fun eventsUpTo(prefix: String): List<String> {
        val seen = mutableListOf(next())
        while (!seen.last().startsWith(prefix)) seen.add(next())
        return seen
    }

    /** A listener that records each call (name and arguments) and answers with [answer], else a default. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> recording(vararg types: Class<*>, answer: (String, Array<Any?>?) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(javaClass.classLoader, types) { proxy, method, args ->
            when (method.name) {
                "toString" -> "listener"
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args[0]
                else -> {
                    // Object methods are answered above without recording; any other call is
                    // queued as name(a,b), with each array joined by '|', or as the bare name when
                    // there are no arguments.
                    events.put(method.name + (args?.joinToString(",", "(", ")") { if (it is Array<*>) it.joinToString("|") else "$it" } ?: ""))
                    // A proxy must not return null for a primitive return type, so when answer
                    // gives null, Boolean methods get false and Int methods get 0.
                    answer(method.name, args) ?: when (method.returnType) {
                        Boolean::class.javaPrimitiveType -> false
                        Int::class.javaPrimitiveType -> 0
                        else -> null
                    }
                }
            }
        } as T
}
