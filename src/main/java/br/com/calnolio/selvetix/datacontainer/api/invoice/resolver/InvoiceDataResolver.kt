/*
 * Implements the invoice API on top of a content provider resolver, always against the "invoice/"
 * resource. Writes turn an Invoice into column values with invoiceCommandMapper. Reads build a
 * Filter on one column and turn the returned rows into invoices with invoiceQueryMapper.
 */
package br.com.calnolio.selvetix.datacontainer.api.invoice.resolver

import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import br.com.calnolio.selvetix.datacontainer.api.invoice.Invoice
import br.com.calnolio.selvetix.datacontainer.api.invoice.InvoiceApi
import br.com.calnolio.selvetix.datacontainer.api.invoice.InvoiceContract
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver
import br.com.calnolio.selvetix.datacontainer.api.resolver.format
import br.com.calnolio.selvetix.datacontainer.api.resolver.toMap

import java.util.Date

internal class InvoiceDataResolver(private val contentProviderResolver: ContentProviderResolver) : InvoiceApi {

    override fun saveInvoice(invoice: Invoice): Long {
        return contentProviderResolver.insert(
                "invoice/",
                invoice,
                invoiceCommandMapper)
    }

    override fun getInvoice(invoiceId: Long): Invoice {
        val filter = Filter(
                columnsProjection = InvoiceContract.Invoice.columnsProjection,
                whereClause = "invoice_id = ?",
                whereArguments = arrayOf(invoiceId.toString()),
                resultsSorting = "invoice_id DESC")

        // first() throws NoSuchElementException when no row matches, and with invoice_id DESC the
        // highest matching id comes first.
        return contentProviderResolver.query(
                "invoice/",
                filter,
                invoiceQueryMapper).first()
    }

    /**
     * Several invoices may share a transaction id, and only the one with the highest invoice id is
     * returned.
     */
    override fun getInvoiceByTransactionId(transactionId: Long): Invoice {
        val filter = Filter(
                columnsProjection = InvoiceContract.Invoice.columnsProjection,
                whereClause = "invoice_transaction_id = ?",
                whereArguments = arrayOf(transactionId.toString()),
                resultsSorting = "invoice_id DESC")

        return contentProviderResolver.query(
                "invoice/",
                filter,
                invoiceQueryMapper).first()
    }

    /**
     * Both bounds are inclusive under SQL BETWEEN and use the same format() as stored
     * invoice_created_at values; no sort order is requested.
     */
    override fun getAllInvoicesBetweenDates(dateStart: Date, dateEnd: Date): List<Invoice> {
        val filter = Filter(
                columnsProjection = InvoiceContract.Invoice.columnsProjection,
                whereClause = "invoice_created_at BETWEEN ? AND ?",
                whereArguments = arrayOf(dateStart.format(), dateEnd.format())
        )

        return contentProviderResolver.query(
                "invoice/",
                filter,
                invoiceQueryMapper)
    }

    override fun updateInvoice(invoiceId: Long, invoice: Invoice): Boolean {
        val contentValues = invoiceCommandMapper(invoice).toMap()

        // The id goes both into the path (42 gives "invoice/42") and into the selection argument
        // "42".
        val updatedRows = contentProviderResolver.update(
                resourcePath = "invoice/" + invoiceId,
                values = contentValues,
                selection = "invoice_id = ?",
                selectionArgs = arrayOf(invoiceId.toString()))

        // Success means at least one row changed; zero means no invoice had that id.
        return updatedRows > 0
    }
}
