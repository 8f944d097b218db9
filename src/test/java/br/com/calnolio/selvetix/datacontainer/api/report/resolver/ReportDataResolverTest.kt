/*
 * Builds sales out of a transaction, an authorization, an invoice and, for cancelled sales, a full
 * cancellation. It then checks the QR code and wallet report totals over the window from day to
 * at(1) for STONE_CODE. Invoices carry WP1 as the payment wallet and CW1 as the customer wallet,
 * so each report yields a single group.
 */
package br.com.calnolio.selvetix.datacontainer.api.report.resolver

import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.STONE_CODE
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.at
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.authorization
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.day
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.freshApis
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.invoice
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.io
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.transaction
import br.com.calnolio.selvetix.datacontainer.api.cancellation.Cancellation
import br.com.calnolio.selvetix.datacontainer.api.report.ReportQrCodeQuery
import br.com.calnolio.selvetix.datacontainer.api.report.ReportSummaryQrCodeAidQuery
import br.com.calnolio.selvetix.datacontainer.api.report.ReportSummaryWalletQuery
import br.com.calnolio.selvetix.datacontainer.api.report.ReportWalletQuery
import br.com.calnolio.selvetix.datacontainer.api.transaction.Status
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReportDataResolverTest {

    private val apis = freshApis()
    private val reports = apis.reportApi

    /**
     * Each sale uses "ATK" plus its row id as its atk. A cancelled sale gets a cancellation for
     * its full amount at(1), which is inside the report window.
     */
    private fun sale(amount: String, status: Status, type: TransactionType, paymentType: String) {
        val id = apis.transactionApi.saveTransaction(transaction(amount, status, type))
        apis.authorizationApi.saveAuthorization(authorization(id, "ATK$id", amount))
        apis.invoiceApi.saveInvoice(invoice(id, paymentType, amount))
        if (status == Status.CANCELLED) apis.cancellationApi.saveCancel(Cancellation("ATK$id", amount, at(1)))
    }

    @Test
    fun totalsQrCodeSalesNetOfCancellations() = io {
        sale("1000", Status.APPROVED, TransactionType.DEBIT, "CARD_PAYMENT")
        sale("500", Status.CANCELLED, TransactionType.DEBIT, "CARD_PAYMENT")
        sale("900", Status.APPROVED, TransactionType.CREDIT, "CARD_PAYMENT")

        assertEquals(listOf(ReportQrCodeQuery("WP1", "Wallet One", 1, TransactionType.DEBIT, 1000, 1500, 1, 500, 1)),
            reports.getReportQrCodeQuery(day, at(1), STONE_CODE, TransactionType.DEBIT))
        // The summary keeps only the approved debit total of 1000.
        assertEquals(ReportSummaryQrCodeAidQuery("WP1", "Wallet One", 1, TransactionType.DEBIT, 1000, 1, 1),
            reports.getSummaryQrCodeQuery(day, at(1), STONE_CODE, TransactionType.DEBIT))
    }

    @Test
    fun totalsWalletSalesPerProvider() = io {
        sale("300", Status.APPROVED, TransactionType.INSTANT_PAYMENT, "PIX")
        sale("50", Status.CANCELLED, TransactionType.INSTANT_PAYMENT, "PIX")
        sale("1000", Status.APPROVED, TransactionType.DEBIT, "CARD_PAYMENT")

        // 300 is the approved amount, 350 is 300 plus the cancelled 50, 2 is the number of sales
        // and 50 is the cancelled amount.
        assertEquals(listOf(ReportWalletQuery("CW1", "Customer Wallet", 300, 350, 2, 50, 1)),
            reports.getReportWalletQuery(day, at(1), STONE_CODE))
        // The summary counts only the approved wallet sale: 300, once.
        assertEquals(ReportSummaryWalletQuery(300, 1), reports.getSummaryWalletQuery(day, at(1), STONE_CODE))
    }
}
