/*
 * Checks how SDK startup reports to its listener and which merchants it loads into the session.
 * Each test resets the SDK, installs AndroidKeyStoreStandIn, and registers a listener that writes
 * "success" or "error" into heard. The tests then call SdkBoot.init(), which returns the merchants
 * it loaded, or null when there are none.
 */
package stone.application

import keystore.AndroidKeyStoreStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stone.SdkBoot
import stone.cache.ApplicationCache
import stone.utils.Stone

@RunWith(RobolectricTestRunner::class)
class StoneStartTest {

    /**
     * Last callback the listener received; it stays null until init reports.
     */
    private var heard: String? = null

    @Before
    fun listen() {
        // The reset runs before the listener is registered, so each test's init starts from the
        // same state and only this test's listener is set.
        SdkBoot.reset()
        AndroidKeyStoreStandIn.install()
        StoneStart.setSDKStartupListener(object : StoneStart.OnInitializeListener {
            override fun onSuccess() { heard = "success" }
            override fun onError() { heard = "error" }
        })
    }

    @After
    fun tearDown() = SdkBoot.reset()

    @Test
    fun initWithoutMerchantsReturnsNullAndTellsTheListenerOfSuccess() {
        assertNull(SdkBoot.init())
        assertEquals("success", heard)
        assertTrue(Stone.isInitialized())
    }

    @Test
    fun initReturnsTheStoredMerchantsAndPutsThemInTheSession() {
        val merchant = SdkBoot.userModel("111111111")
        // The merchant is written to the encrypted cache file before init, so init has it to load.
        ApplicationCache(SdkBoot.context).saveObjectEncryptedJSON(listOf(merchant))

        assertEquals(listOf(merchant), SdkBoot.init())
        assertEquals(listOf(merchant), Stone.sessionApplication.userModelList)
    }

    @Test
    fun merchantsOnlyTheDataContainerHoldsJoinThoseOfTheFile() {
        val inContainer = SdkBoot.userModel("111111111")
        val inFile = SdkBoot.userModel("222222222")
        ApplicationCache(SdkBoot.context).saveObjectEncryptedJSON(listOf(inContainer))
        // The first init puts inContainer into the data container; the file is then overwritten
        // with only inFile.
        SdkBoot.init()
        ApplicationCache(SdkBoot.context).saveObjectEncryptedJSON(listOf(inFile))

        // The second init gives the file's merchants first, followed by those only the container
        // holds: [inFile, inContainer].
        assertEquals(listOf(inFile, inContainer), SdkBoot.init())
        assertEquals(listOf(inFile, inContainer), Stone.sessionApplication.userModelList)
    }

    @Test
    fun aFailingBootStepTellsTheListenerOfTheError() {
        // Without the key store a boot step fails, so the listener gets onError and the SDK is
        // left uninitialized.
        SdkBoot.init(withKeyStore = false)

        assertEquals("error", heard)
        assertFalse(Stone.isInitialized())

        // A listener that comes after the failure hears of it too.
        var late: String? = null
        StoneStart.setSDKStartupListener(object : StoneStart.OnInitializeListener {
            override fun onSuccess() { late = "success" }
            override fun onError() { late = "error" }
        })
        assertEquals("error", late)
    }
}
