/*
 * Saves merchants, saves one merchant again under the same code, and adds a sub-merchant. It then
 * checks lookups, ordering and both delete paths.
 */
package br.com.calnolio.selvetix.datacontainer.api.merchant.resolver

import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.freshApis
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.io
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.merchant
import br.com.calnolio.selvetix.datacontainer.api.merchant.SubMerchantCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MerchantDataResolverTest {

    private val merchants = freshApis().merchantApi

    @Test
    fun savesFindsAndDeletesMerchants() = io {
        merchants.saveMerchant(merchant("111"))
        merchants.saveMerchant(merchant("222"))
        // Saving code "111" again changes its display name and adds no row: the list below still
        // holds two merchants.
        merchants.saveMerchant(merchant("111").copy(displayName = "Renamed"))
        val sub = SubMerchantCommand("111", "98765432000110", "SUB-1", "5812", merchant().address)
        merchants.saveSubMerchant(sub)

        // The first merchant stays "111", the first one saved, even after it was saved again.
        assertEquals("111", merchants.getFirstMerchant().stoneCode)
        val stored = merchants.getMerchant("222")
        val expected = merchant("222")
        // The check covers only sak, address and cardBrands, which confirms the nested address and
        // brand list come back intact.
        assertEquals(listOf(expected.sak, expected.address, expected.cardBrands), listOf(stored.sak, stored.address, stored.cardBrands))
        // The order follows the codes as first saved: "111" (renamed), then "222".
        assertEquals(listOf("Renamed", "Shop"), merchants.getAllMerchants().map { it.displayName })
        assertEquals(listOf("SUB-1"), merchants.getSubMerchants("111").map { it.registeredIdentifier })

        assertTrue(merchants.deleteMerchant("111"))
        assertEquals(listOf("222"), merchants.getAllMerchants().map { it.stoneCode })
        assertTrue(merchants.deleteAllMerchants())
        // After everything is deleted, getAllMerchantsOrNull returns an empty list, not null.
        assertEquals(emptyList<Any>(), merchants.getAllMerchantsOrNull())
    }
}
