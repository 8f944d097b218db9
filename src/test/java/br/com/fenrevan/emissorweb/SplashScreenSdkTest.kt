package br.com.fenrevan.emissorweb

import android.os.Looper
import br.com.calnolio.pay.core.PAL
import keystore.AndroidKeyStoreStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pinpad.PinpadStandIn
import stone.SdkBoot
import stone.utils.Stone

@RunWith(RobolectricTestRunner::class)
class SplashScreenSdkTest {

    @After
    fun tearDown() = SdkBoot.reset()

    @Test
    fun theFirstScreenBootsTheSdk() {
        SdkBoot.reset()
        AndroidKeyStoreStandIn.install()
        startFromTheFirstScreen()
        assertTrue(Stone.isInitialized())
    }

    @Test
    fun onADeviceWithASerialPinpadPalStartsOnTheHalAdapter() {
        SdkBoot.reset()
        val pinpad = PinpadStandIn()
        SdkBoot.linkSerialPinpad(pinpad)
        AndroidKeyStoreStandIn.install()
        startFromTheFirstScreen()
        assertTrue(Stone.isInitialized())
        PAL.getPaymentProvider()
        assertEquals(listOf("OPN"), pinpad.seen)
    }

    private fun startFromTheFirstScreen() {
        Robolectric.buildActivity(SplashScreen::class.java).setup()
        // The SDK may finish starting after setup returns. The main looper is idled every 10 ms
        // until it reports initialized or 10 s pass, and the caller then asserts the result.
        val deadline = System.currentTimeMillis() + 10_000
        while (!Stone.isInitialized() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
