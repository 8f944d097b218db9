/*
 * Turns a receipt request into printable bitmaps. The receipt variant picks a view helper, the
 * helper builds one or more views from the context and request, and each view is rendered to a
 * Bitmap in turn. Helpers are created fresh on every call, so the only state kept between runs is
 * the context.
 */
package br.com.selvetix.receiptgenerator.usecase

import android.content.Context
import android.graphics.Bitmap

import br.com.selvetix.receiptgenerator.model.PrintTypeReceipt
import br.com.selvetix.receiptgenerator.view.PixHelper
import br.com.selvetix.receiptgenerator.view.activation.ActivationViewHelper
import br.com.selvetix.receiptgenerator.view.contract.PrintViewContract
import br.com.selvetix.receiptgenerator.view.helper.CancelAndPaymentViewHelper
import br.com.selvetix.receiptgenerator.view.helper.PrintViewHelper
import br.com.selvetix.receiptgenerator.view.helper.ReportViewHelper
import br.com.selvetix.receiptgenerator.view.rav.RavAutomaticViewHelper
import br.com.selvetix.receiptgenerator.view.rav.RavSpotViewHelper
import br.com.selvetix.receiptgenerator.view.support.SupportLastErrorsHelper

internal class GetReceiptImpl(
    private val context: Context,
) : GetReceipt {
    override fun run(type: PrintTypeReceipt): List<Bitmap> =
        createBitmap(printTypeReceipt = type)

    private fun createBitmap(printTypeReceipt: PrintTypeReceipt): List<Bitmap> {
        // This when has no else branch, so a new PrintTypeReceipt subtype without a branch here
        // fails to compile. Payment and cancel receipts, for both client and establishment, share
        // one helper.
        val viewHelper: PrintViewContract =
            when (printTypeReceipt) {
                is PrintTypeReceipt.PaymentEstablishmentPrintReceipt,
                is PrintTypeReceipt.PaymentClientPrintReceipt,
                is PrintTypeReceipt.CancelClientPrintReceipt,
                is PrintTypeReceipt.CancelEstablishmentPrintReceipt,
                -> CancelAndPaymentViewHelper()
                is PrintTypeReceipt.ReportPrintReceipt -> ReportViewHelper()
                is PrintTypeReceipt.ActivationClientPrintReceipt -> ActivationViewHelper()
                is PrintTypeReceipt.RavSpotReceipt -> RavSpotViewHelper()
                is PrintTypeReceipt.RavAutomaticReceipt -> RavAutomaticViewHelper()
                is PrintTypeReceipt.PixReceipt -> PixHelper()
                is PrintTypeReceipt.SupportLastErrorsReceipt -> SupportLastErrorsHelper()
            }

        // The result keeps the helper's view order, one bitmap per view, and an empty view list
        // yields an empty list.
        return viewHelper
            .createView(context = context, type = printTypeReceipt)
            .map {
                PrintViewHelper.generateBitmapFromView(it)
            }
    }
}
