/*
 * Renders every PrintTypeReceipt kind through ReceiptManagerContract.getReceipt and checks the
 * resulting bitmaps. It then fills two receipt layouts directly to check their field text. The
 * kinds map pairs each receipt with the number of bitmaps it must yield: four for the report,
 * three for the support error list and one for the rest. Within one kind, every bitmap must share
 * the first one's width and have a positive height, and at least one must have ink as hasInk
 * measures it.
 */
package br.com.selvetix.receiptgenerator.usecase

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.TextView
import br.com.calnolio.selvetix.receiptmanager.print.model.common.Device
import br.com.selvetix.receiptgenerator.R
import br.com.selvetix.receiptgenerator.model.PixReceiptData
import br.com.selvetix.receiptgenerator.model.PrintTypeReceipt
import br.com.selvetix.receiptgenerator.model.activation.client.ActivationAddress
import br.com.selvetix.receiptgenerator.model.activation.client.ActivationClientReceipt
import br.com.selvetix.receiptgenerator.model.activation.client.ActivationDevice
import br.com.selvetix.receiptgenerator.model.activation.client.ActivationEstablishmentCompany
import br.com.selvetix.receiptgenerator.model.cancel.client.CancelClientReceipt
import br.com.selvetix.receiptgenerator.model.cancel.establishment.CancelEstablishmentReceipt
import br.com.selvetix.receiptgenerator.model.cancel.establishment.CancelEstablishmentTransaction
import br.com.selvetix.receiptgenerator.model.common.Address
import br.com.selvetix.receiptgenerator.model.common.Card
import br.com.selvetix.receiptgenerator.model.common.ClientCard
import br.com.selvetix.receiptgenerator.model.common.ClientCompany
import br.com.selvetix.receiptgenerator.model.common.Company
import br.com.selvetix.receiptgenerator.model.common.EstablishmentCompany
import br.com.selvetix.receiptgenerator.model.common.Transaction
import br.com.selvetix.receiptgenerator.model.payment.PaymentClientCard
import br.com.selvetix.receiptgenerator.model.payment.PaymentClientCompany
import br.com.selvetix.receiptgenerator.model.payment.PaymentEstablishmentCompany
import br.com.selvetix.receiptgenerator.model.payment.PaymentTransaction
import br.com.selvetix.receiptgenerator.model.payment.client.PaymentClientReceipt
import br.com.selvetix.receiptgenerator.model.payment.establishment.PaymentEstablishmentCard
import br.com.selvetix.receiptgenerator.model.payment.establishment.PaymentEstablishmentReceipt
import br.com.selvetix.receiptgenerator.model.payment.establishment.PaymentEstablishmentTransaction
import br.com.selvetix.receiptgenerator.model.rav.AutomaticReceipt
import br.com.selvetix.receiptgenerator.model.rav.SpotReceipt
import br.com.selvetix.receiptgenerator.model.report.ConsolidatedReport
import br.com.selvetix.receiptgenerator.model.report.DetailedReport
import br.com.selvetix.receiptgenerator.model.report.DetailedReportByBrand
import br.com.selvetix.receiptgenerator.model.report.Period
import br.com.selvetix.receiptgenerator.model.report.Report
import br.com.selvetix.receiptgenerator.model.report.ReportTypeEnum
import br.com.selvetix.receiptgenerator.model.support.SupportErrorItem
import br.com.selvetix.receiptgenerator.model.support.SupportLastErrorsReceiptData
import br.com.selvetix.receiptgenerator.view.cancel.PrintCancelViewHelper
import br.com.selvetix.receiptgenerator.view.helper.PrintViewHelper
import br.com.selvetix.receiptgenerator.view.payment.PrintPaymentViewHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GetReceiptTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * These device, address and CNPJ fixtures are shared by several receipts below.
     */
    private val device = Device("SN123", "SDK v.:4.1.1")
    private val address = Address("Rua A", "10", "SP", "Campinas")
    private val cnpj = "12.345.678/0001-90"

    /**
     * paymentClient is rendered as a kind and also filled into its layout further down. It has
     * useSignature and isEnlarged false, while the establishment receipt sets both true.
     */
    private val paymentClient = PaymentClientReceipt(
        PaymentClientCard("ANA", "4111111111111111", "VISA", null, null, "A0000000031010"),
        PaymentClientCompany("Loja", cnpj, address, null),
        PaymentTransaction("123456", 1234, "CRÉDITO", false, null, null),
        device, useSignature = false, isEnlarged = false
    )

    /**
     * A card with brand PIX and transaction type Pix. Its last transaction argument, ATK1, is the
     * text expected in the QR code block.
     */
    private val pixCancel = CancelEstablishmentReceipt(Card(null, "", "PIX"), EstablishmentCompany("Loja", cnpj, null),
        CancelEstablishmentTransaction("123456", 1234, "Pix", null, "ATK1"), device,
        applicationIdentifier = null, authorizationResponseCryptogram = null)

    @Test
    fun eachReceiptKindRendersItsViewsAsBitmaps() {
        // Each key is a receipt with literal data, and its value is the bitmap count it must
        // yield. Adding a kind therefore means giving its expected count here.
        val kinds = mapOf(
            PrintTypeReceipt.PaymentClientPrintReceipt(paymentClient) to 1,
            PrintTypeReceipt.PaymentEstablishmentPrintReceipt(PaymentEstablishmentReceipt(
                PaymentEstablishmentCard("ANA", "4111111111111111", "VISA", null, "A0000000031010", "VISA CREDITO"),
                PaymentEstablishmentCompany("Loja", cnpj, address, null),
                PaymentEstablishmentTransaction("123456", 1234, "CRÉDITO", true, "2x SEM JUROS", 617, "AB12", "P-1", "ATK1"),
                device, useSignature = true, isEnlarged = true)) to 1,
            PrintTypeReceipt.CancelClientPrintReceipt(CancelClientReceipt(ClientCard("ANA", "4111111111111111", "VISA"),
                ClientCompany("Loja", cnpj, address), Transaction("123456", 1234, "CRÉDITO"), device)) to 1,
            PrintTypeReceipt.CancelEstablishmentPrintReceipt(pixCancel) to 1,
            PrintTypeReceipt.ReportPrintReceipt(Report(ConsolidatedReport(1000, 500, 0, 0, 250, 1750, 3, 1),
                listOf(DetailedReport("CRÉDITO", listOf(DetailedReportByBrand("VISA", 1000, 0, 1000, 2, 0),
                    DetailedReportByBrand("MASTER", 0, 300, -300, 0, 1)))),
                ReportTypeEnum.CONSOLIDATED, Period(Date(0), Date()), address, Company("Loja", cnpj), device)) to 4,
            PrintTypeReceipt.ActivationClientPrintReceipt(ActivationClientReceipt(ActivationEstablishmentCompany("Loja",
                "123.456.789-00", "123456789", ActivationAddress("Rua A", "10", "SP", "Campinas", "Centro", "13000-000"),
                listOf("VISA", "MASTER")), ActivationDevice("SN123", "1.0", "Maker", "POS", "Operadora", "8955"), Date())) to 1,
            PrintTypeReceipt.RavSpotReceipt(SpotReceipt("123456789", "Loja", "05/03/2024", cnpj, "Aprovado", "R$ 10,00",
                "R$ 5,00", "Taxa", "R$ 0,10", "06/03/2024", "Pedido recebido")) to 1,
            PrintTypeReceipt.RavAutomaticReceipt(AutomaticReceipt("123456789", "Loja", Date(), cnpj, "CNPJ", 1.5)) to 1,
            PrintTypeReceipt.PixReceipt(PixReceiptData("0001", "loja@example.com", cnpj, "12345-6")) to 1,
            PrintTypeReceipt.SupportLastErrorsReceipt(SupportLastErrorsReceiptData("Rua A, 10", cnpj, "SN123", "Loja",
                listOf(SupportErrorItem("05/03/2024 14:30", "CRÉDITO", "ID1", "Negada")))) to 3,
        )
        kinds.forEach { (type, views) ->
            val bitmaps = ReceiptManagerContract.getReceipt(context).run(type)
            val name = type.javaClass.simpleName
            assertEquals(name, views, bitmaps.size)
            assertTrue(name, bitmaps.all { it.width == bitmaps[0].width && it.height > 0 })
            // ::hasInk is passed as the predicate, and one inked bitmap is enough for the kind to
            // pass.
            assertTrue("$name has no printing", bitmaps.any(::hasInk))
        }

        // The filled view behind the client's payment receipt shows its amount.
        val view = PrintViewHelper.inflateViewBaseOnMeasureSpec(context, R.layout.receipt_manager_payment_establishment_and_client)
        PrintPaymentViewHelper().setFields(view, paymentClient)
        // The amount 1234 is in cents: 1234 gives "R$ 12,34".
        assertEquals("R$ 12,34", view.findViewById<TextView>(R.id.valueTextView).text.toString())
        // Only the last four digits of 4111111111111111 show after the brand and the mask.
        assertEquals("VISA - **** 1111", view.findViewById<TextView>(R.id.brandCardAndDigitCardTextView).text.toString())

        // A Pix cancellation swaps the id block for the QR code block.
        val cancel = PrintViewHelper.inflateViewBaseOnMeasureSpec(context, R.layout.receipt_manager_cancel_establishment_and_client)
        PrintCancelViewHelper().setFields(cancel, pixCancel)
        assertEquals(View.GONE, cancel.findViewById<View>(R.id.stoneIdContainer).visibility)
        assertEquals(View.VISIBLE, cancel.findViewById<View>(R.id.qrCodeIdContainer).visibility)
        assertEquals("ATK1", cancel.findViewById<TextView>(R.id.qrCodeTextView).text.toString())
    }

    /**
     * hasInk copies all width × height pixels into an array and counts those whose red channel is
     * below 128. A black pixel (red 0) counts and a white one (red 255) does not, and more than 50
     * must count.
     */
    private fun hasInk(bitmap: Bitmap): Boolean {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return pixels.count { Color.red(it) < 128 } > 50
    }
}
