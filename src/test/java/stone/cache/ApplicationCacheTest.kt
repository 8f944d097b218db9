/*
 * Checks that ApplicationCache writes merchants to merchant_info.txt in a form that is not plain
 * text and reads back an equal list.
 */
package stone.cache

import java.io.File
import keystore.AndroidKeyStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stone.SdkBoot

@RunWith(RobolectricTestRunner::class)
class ApplicationCacheTest {

    @Test
    fun theMerchantFileDecryptsToTheSavedMerchants() {
        AndroidKeyStoreStandIn.install()
        val merchants = listOf(SdkBoot.userModel("111111111"), SdkBoot.userModel("222222222"))
        val cache = ApplicationCache(SdkBoot.context)

        cache.saveObjectEncryptedJSON(merchants)

        val file = File(SdkBoot.context.filesDir, "merchant_info.txt").readText()
        // The raw text must not contain "Loja", while decryptFileJSON must still return a list
        // equal to the one saved.
        assertFalse(file.contains("Loja"))
        assertEquals(merchants, cache.decryptFileJSON("merchant_info.txt"))
    }
}
