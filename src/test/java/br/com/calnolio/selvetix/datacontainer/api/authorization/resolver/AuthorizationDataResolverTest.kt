/*
 * Saves a transaction, then one plain authorization and one voucher authorization for it, and
 * reads them back by atk and by transaction id. It also checks that the voucher save writes the
 * account balance onto the transaction's card.
 */
package br.com.calnolio.selvetix.datacontainer.api.authorization.resolver

import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.at
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.authorization
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.freshApis
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.io
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.transaction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthorizationDataResolverTest {

    /**
     * JUnit creates a new instance for each test method, so every test starts on a newly built
     * database.
     */
    private val apis = freshApis()
    private val authorizations = apis.authorizationApi

    @Test
    fun savesAndFindsAuthorizations(): Unit = io {
        val transactionId = apis.transactionApi.saveTransaction(transaction())
        authorizations.saveAuthorization(authorization(transactionId, "ATK1"))
        val voucher = authorization(transactionId, "ATK2", amount = "300", dateTime = at(1))
        // Besides storing the authorization, this call writes "4700" as the card's accountBalance,
        // which is checked below.
        authorizations.saveVoucherAuthorization(voucher, "4700")

        assertEquals(authorization(transactionId, "ATK1"), authorizations.getAuthorization("ATK1"))
        // Looking up by transaction id yields ATK2, which is both the later-dated and the last
        // saved of the two.
        assertEquals(voucher, authorizations.getAuthorization(transactionId))
        assertEquals("4700", apis.transactionApi.getTransaction(transactionId)!!.card.accountBalance)
        // An unknown atk throws NoSuchElementException rather than returning null.
        assertThrows(NoSuchElementException::class.java) { authorizations.getAuthorization("UNKNOWN") }
    }
}
