/*
 * Wraps each kind of receipt or report payload in one closed hierarchy, so callers can pass a
 * single type and branch exhaustively over it with when. Each subclass only holds its payload
 * model, and the sealed parent adds no shared state or behavior.
 */
package br.com.selvetix.receiptgenerator.model

import br.com.selvetix.receiptgenerator.model.activation.client.ActivationClientReceipt
import br.com.selvetix.receiptgenerator.model.cancel.client.CancelClientReceipt
import br.com.selvetix.receiptgenerator.model.cancel.establishment.CancelEstablishmentReceipt
import br.com.selvetix.receiptgenerator.model.payment.client.PaymentClientReceipt
import br.com.selvetix.receiptgenerator.model.payment.establishment.PaymentEstablishmentReceipt
import br.com.selvetix.receiptgenerator.model.rav.AutomaticReceipt
import br.com.selvetix.receiptgenerator.model.rav.SpotReceipt
import br.com.selvetix.receiptgenerator.model.report.Report
import br.com.selvetix.receiptgenerator.model.support.SupportLastErrorsReceiptData

sealed class PrintTypeReceipt {
    class PaymentEstablishmentPrintReceipt(
        val paymentEstablishmentReceipt: PaymentEstablishmentReceipt
    ): PrintTypeReceipt()

    class PaymentClientPrintReceipt(
        val paymentClientReceipt: PaymentClientReceipt
    ): PrintTypeReceipt()

    class CancelEstablishmentPrintReceipt(
        val cancelEstablishmentReceipt: CancelEstablishmentReceipt
    ): PrintTypeReceipt()

    class CancelClientPrintReceipt(
        val cancelClientReceipt: CancelClientReceipt
    ): PrintTypeReceipt()

    /**
     * Carries a Report rather than a receipt model, unlike most of its siblings.
     */
    class ReportPrintReceipt(
        val report: Report
    ): PrintTypeReceipt()

    class ActivationClientPrintReceipt(
        val activationClientReceipt: ActivationClientReceipt
    ): PrintTypeReceipt()

    /**
     * This variant and the automatic one both take their payloads from the rav model package.
     */
    class RavSpotReceipt(
        val spotReceipt: SpotReceipt
    ): PrintTypeReceipt()

    class RavAutomaticReceipt(
        val automaticReceipt: AutomaticReceipt
    ): PrintTypeReceipt()

    /**
     * Wraps the plain PixReceiptData model rather than a dedicated receipt class.
     */
    class PixReceipt(
        val pixReceiptDataReceipt: PixReceiptData
    ): PrintTypeReceipt()

    /**
     * Carries the support data model holding the last errors.
     */
    class SupportLastErrorsReceipt(
        val lastErrorsReceipt: SupportLastErrorsReceiptData
    ):PrintTypeReceipt()
}
