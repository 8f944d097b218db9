/*
 * Saves invoices and reads them back by row id, by transaction id and by creation window, then
 * checks an update and a round trip with a null fee.
 */
package br.com.calnolio.selvetix.datacontainer.api.invoice.resolver

import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.at
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.day
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.freshApis
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.invoice
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.io
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InvoiceDataResolverTest {

    private val invoices = freshApis().invoiceApi

    @Test
    fun savesFindsAndUpdatesInvoices() = io {
        val id = invoices.saveInvoice(invoice(5))
        // Invoice 6 is created at(120), outside the window from day to at(1), so only transaction
        // 5 is listed below.
        invoices.saveInvoice(invoice(6).copy(createdAt = at(120)))

        assertEquals(invoice(5), invoices.getInvoice(id))
        assertEquals(invoice(5), invoices.getInvoiceByTransactionId(5))
        assertEquals(listOf(5L), invoices.getAllInvoicesBetweenDates(day, at(1)).map { it.transactionId })

        // updateInvoice writes the given invoice over the row at id and reports true when it
        // succeeds.
        assertTrue(invoices.updateInvoice(id, invoice(5, amount = "2500")))
        assertEquals("2500", invoices.getInvoice(id).amount)

        // A null fee inside the instant payment survives a save and read unchanged.
        val withoutFee = invoice(7).run { copy(instantPayment = instantPayment!!.copy(fee = null)) }
        assertEquals(withoutFee, invoices.getInvoice(invoices.saveInvoice(withoutFee)))
    }
}
