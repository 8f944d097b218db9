/*
 * Checks the static Stone queries: environment, SDK version, tables version, and merchant lookup
 * by sale affiliation key. The SDK is reset both before and after each test.
 */
package stone.utils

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
import stone.environment.Environment
import stone.user.UserModel

@RunWith(RobolectricTestRunner::class)
class StoneTest {

    @Before
    @After
    fun reset() = SdkBoot.reset()

    @Test
    fun environmentVersionAndTablesVersion() {
        assertEquals(Environment.PRODUCTION, Stone.getEnvironment())
        assertEquals("4.1.1", Stone.getSdkVersion())
        val tablesVersion = Stone.getTablesVersion(SdkBoot.context)
        // The tables version must be exactly ten digits; the assert message shows the value
        // returned.
        assertTrue(tablesVersion, tablesVersion.matches(Regex("\\d{10}")))
    }

    @Test
    fun theSessionAnswersForItsMerchants() {
        // Without stored merchants, init leaves the session with no user model.
        SdkBoot.init()
        assertFalse(Stone.hasUserModel())
        SdkBoot.reset()
        AndroidKeyStoreStandIn.install()
        // The key store is installed before saving, so the encrypted merchants can be read by the
        // next init.
        ApplicationCache(SdkBoot.context).saveObjectEncryptedJSON(
            listOf(SdkBoot.userModel("111111111"), SdkBoot.userModel("222222222"))
        )
        SdkBoot.init()

        assertTrue(Stone.hasUserModel())
        // The sale affiliation key looked up here is "sak" followed by the stone code, so it finds
        // merchant 222222222; an unknown key gives null.
        assertEquals("222222222", Stone.getUserBySak("sak222222222").stoneCode)
        assertNull(Stone.getUserBySak("unknown"))
        val merchant = Stone.getUserBySak("sak222222222")
        // A UserModel that shares only the address must not equal the merchant, so equality covers
        // more than the address.
        assertFalse(UserModel().apply { merchantAddress = merchant.merchantAddress }.equals(merchant))
    }
}
