/*
 * Checks storage of cancellations keyed by authorization atk, including a voucher cancel that also
 * sets the card balance. Lookups work by atk or by transaction id. A voucher cancel for an unknown
 * atk fails and leaves no row behind.
 */
package br.com.calnolio.selvetix.datacontainer.api.cancellation.resolver

import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.at
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.authorization
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.freshApis
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.io
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.transaction
import br.com.calnolio.selvetix.datacontainer.api.cancellation.Cancellation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CancellationDataResolverTest {

    private val apis = freshApis()
    private val cancellations = apis.cancellationApi

    @Test
    fun savesAndFindsCancellations() = io {
        val transactionId = apis.transactionApi.saveTransaction(transaction())
        // The cancellations refer to ATK1, so the authorization is saved before them.
        apis.authorizationApi.saveAuthorization(authorization(transactionId, "ATK1"))
        val partial = Cancellation("ATK1", "400", at(1))
        val voucher = Cancellation("ATK1", "600", at(2))
        cancellations.saveCancel(partial)
        // Like the voucher authorization, this call also stores "2500" as the card's
        // accountBalance.
        cancellations.saveVoucherCancel(voucher, "2500")

        // Both lookups return the rows in save order, which is also date order here: at(1), then
        // at(2).
        assertEquals(listOf(partial, voucher), cancellations.getCancellations("ATK1"))
        assertEquals(listOf(partial, voucher), cancellations.getCancellations(transactionId))
        // An unknown atk gives an empty list; only the voucher path below throws.
        assertEquals(emptyList<Cancellation>(), cancellations.getCancellations("OTHER"))
        assertEquals("2500", apis.transactionApi.getTransaction(transactionId)!!.card.accountBalance)
    }

    @Test
    fun voucherCancelOfAnUnknownAuthorizationIsRolledBack() = io {
        // The call throws NoSuchElementException, and afterwards no cancellation for UNKNOWN can
        // be read, so nothing partial stays stored.
        assertThrows(NoSuchElementException::class.java) { cancellations.saveVoucherCancel(Cancellation("UNKNOWN", "1", at(1)), "0") }
        assertEquals(emptyList<Cancellation>(), cancellations.getCancellations("UNKNOWN"))
    }
}
