/*
 * Saves a small bitmap as a client payment receipt under id "10". It reads the receipt back by id
 * and by type alone, checks which receipt types are available, and checks that deleteAll empties
 * them.
 */
package br.com.calnolio.selvetix.datacontainer.api.receipt.resolver

import android.graphics.Bitmap
import android.graphics.Color
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.freshApis
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.io
import br.com.calnolio.selvetix.datacontainer.api.receipt.ReceiptTypeEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReceiptDataResolverTest {

    private val receipts = freshApis().receiptApi

    @Test
    fun savesGetsAndDeletesReceiptImages() = io {
        // A 3x2 image with one red pixel lets the read-back check both size and content.
        val image = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).apply { setPixel(1, 1, Color.RED) }
        assertTrue(receipts.save(ReceiptTypeEnum.PAYMENT_CLIENT, image, "10"))

        val byId = receipts.get(ReceiptTypeEnum.PAYMENT_CLIENT, "10")
        assertEquals(listOf(3, 2, Color.RED), listOf(byId.width, byId.height, byId.getPixel(1, 1)))
        // A read by type alone, without the id, still finds the saved image.
        assertEquals(3, receipts.get(ReceiptTypeEnum.PAYMENT_CLIENT).width)
        // Availability lists exactly the types that have a stored receipt.
        assertEquals(setOf(ReceiptTypeEnum.PAYMENT_CLIENT), receipts.getReceiptAvailability())

        assertTrue(receipts.deleteAll())
        // After deleteAll, no receipt type is reported as available.
        assertEquals(emptySet<ReceiptTypeEnum>(), receipts.getReceiptAvailability())
    }
}
