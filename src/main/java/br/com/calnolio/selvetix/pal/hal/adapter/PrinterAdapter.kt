/*
 * Exposes the HAL Printer as the payment domain's PrinterApi, forwarding support checks and print
 * jobs.
 */
package br.com.calnolio.selvetix.pal.hal.adapter

import br.com.calnolio.payment.domain.datamodel.PrinterBuffer
import br.com.calnolio.payment.domain.interfaces.PrintCallback
import br.com.calnolio.payment.domain.interfaces.device.PrinterApi
import br.com.calnolio.selvetix.hal.api.printer.Printer

/**
 * Only support checks and printing are forwarded. This adapter does not pass on the Printer's step
 * counts.
 */
class PrinterAdapter(private val printer: Printer) : PrinterApi {
    override fun hasPrinterSupport(): Boolean = printer.hasPrinterSupport()

    /**
     * The callback goes to the HAL unchanged.
     */
    override fun print(printerBuffer: PrinterBuffer, printCallback: PrintCallback) = printer.print(printerBuffer, printCallback)
}
