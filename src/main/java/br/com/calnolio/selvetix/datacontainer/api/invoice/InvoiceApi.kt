package br.com.calnolio.selvetix.datacontainer.api.invoice

import java.util.Date

/**
 * Access to the invoices (instant payments) stored in the data container.
 */
interface InvoiceApi {
    fun saveInvoice(invoice: Invoice): Long

    fun getInvoice(invoiceId: Long): Invoice

    fun getInvoiceByTransactionId(transactionId: Long): Invoice

    fun getAllInvoicesBetweenDates(dateStart: Date, dateEnd: Date): List<Invoice>

    fun updateInvoice(invoiceId: Long, invoice: Invoice): Boolean
}
