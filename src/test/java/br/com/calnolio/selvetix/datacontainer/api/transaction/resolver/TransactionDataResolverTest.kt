/*
 * Exercises the transaction API of freshApis() against its storage under Robolectric, through the
 * apis and transactions fields that each test instance builds. Every test saves transactions with
 * saveTransaction, which returns the id used for all later reads, and then checks the query
 * methods. Invoices, merchants, authorizations and cancellations are saved first through their own
 * APIs, because the pix queries and the detailed transactions read them alongside each
 * transaction.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction.resolver

import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.at
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.authorization
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.day
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.freshApis
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.invoice
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.io
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.merchant
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.transaction
import br.com.calnolio.selvetix.datacontainer.api.cancellation.Cancellation
import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import br.com.calnolio.selvetix.datacontainer.api.transaction.Card
import br.com.calnolio.selvetix.datacontainer.api.transaction.Status
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TransactionDataResolverTest {

    private val apis = freshApis()
    private val transactions = apis.transactionApi

    @Test
    fun savesUpdatesDeniesAndReadsTransactions() = io {
        val id = transactions.saveTransaction(transaction())
        // This one differs from the defaults only in amount and time, and at(120) puts it outside
        // the at(-1) to at(1) window asserted below.
        transactions.saveTransaction(transaction(amount = "500", dateTime = at(120)))

        val saved = transactions.getTransaction(id)!!
        assertEquals(transaction().card, saved.card)
        assertEquals(day, saved.dateTime)
        assertEquals("br.com.fenrevan.emissorweb", saved.applicationId)

        // updateTransaction answers true after writing the new values over the row with this id,
        // as the amount read back shows.
        assertTrue(transactions.updateTransaction(id, transaction(amount = "2000")))
        assertEquals("2000", transactions.getTransaction(id)!!.amount)
        assertTrue(transactions.offlineDenyTransaction(id))
        assertEquals(Status.DENIED, transactions.getTransaction(id)!!.status)

        assertEquals(2, transactions.getAllTransactions().size)
        // Filter takes a raw where clause over column names, with ? bound to whereArguments, so
        // only the denied row matches here.
        assertEquals(listOf(id), transactions.getTransactionsByFilter(Filter(whereClause = "transaction_status = ?",
            whereArguments = arrayOf("DENIED"))).map { it.transactionId })
        assertEquals(listOf(id), transactions.getAllTransactionsBetweenDates(at(-1), at(1)).map { it.transactionId })
        assertNull(transactions.getTransaction(99))
    }

    @Test
    fun nextSaveFollowsTheConfiguredInitialId() = io {
        transactions.saveTransaction(transaction())
        // configureInitialId answers true and moves the id sequence, so the next save gets 1001
        // even though a row with a lower id already exists.
        assertTrue(transactions.configureInitialId(1000))
        assertEquals(1001L, transactions.saveTransaction(transaction()))
    }

    @Test
    fun countsAndListsPixTransactions() = io {
        // The approved pix is an instant payment whose invoice carries an approval time, while the
        // pending one has PENDING_REVERSAL status and an invoice with approvedAt null.
        val approved = transactions.saveTransaction(transaction(type = TransactionType.INSTANT_PAYMENT))
        apis.invoiceApi.saveInvoice(invoice(approved, approvedAt = at(1)))
        val pending = transactions.saveTransaction(transaction(status = Status.PENDING_REVERSAL, type = TransactionType.INSTANT_PAYMENT))
        apis.invoiceApi.saveInvoice(invoice(pending, approvedAt = null))

        // The count from day to at(2) takes the approved transaction alone, giving 1, and the
        // later window from at(2) to at(3) counts none.
        assertEquals(1L, transactions.countApprovedPixTransactions(day, at(2)))
        assertEquals(0L, transactions.countApprovedPixTransactions(at(2), at(3)))
        val pix = transactions.getApprovedPixTransactions(day, at(2)).single()
        assertEquals(approved, pix.transactionId)
        assertEquals("order-$approved", pix.paymentOrderId)
        assertEquals(at(1), pix.approvedAt)
        assertEquals(listOf(pending), transactions.getPendingInstantPaymentTransactions().map { it.transactionId })
    }

    @Test
    fun joinsATransactionWithItsMerchantAndRecords() = io {
        apis.merchantApi.saveMerchant(merchant())
        val id = transactions.saveTransaction(transaction())
        val plain = transactions.saveTransaction(transaction(entryMode = Card.EntryMode.ICC))
        // Only the first transaction gets an authorization, keyed ATK1, and the cancellation names
        // the same ATK1, which is how it reaches that transaction's cancellations list.
        apis.authorizationApi.saveAuthorization(authorization(id, "ATK1"))
        apis.cancellationApi.saveCancel(Cancellation("ATK1", "400", at(5)))

        val detailed = transactions.getDetailedTransaction(id)!!
        assertEquals("SAK-${merchant().stoneCode}", detailed.merchant.sak)
        assertEquals(authorization(id, "ATK1"), detailed.authorization)
        assertEquals(listOf(Cancellation("ATK1", "400", at(5))), detailed.cancellations)
        // No invoice or reversal record was saved for this transaction, so those parts of the
        // detailed view come back null.
        assertNull(detailed.invoice)
        assertNull(detailed.reversalRequired)

        assertEquals(listOf(id, plain), transactions.getAllDetailedTransactions().map { it.transaction.transactionId })
        assertEquals(plain, transactions.getLastDetailedTransaction()!!.transaction.transactionId)
        // The entry-mode filter uses the same raw-clause form, and only the second transaction was
        // saved with ICC.
        assertEquals(listOf(plain), transactions.getDetailedTransactionsByFilter(Filter(whereClause = "transaction_card_entry_mode = ?",
            whereArguments = arrayOf("ICC"))).map { it.transaction.transactionId })
    }
}
