/*
 * Gives the print providers the device's printer: isSupportedPrinting asks the device on every
 * read, and print hands the buffer and callback straight to PrinterApi.
 */
package br.com.calnolio.pay.core

import br.com.calnolio.payment.domain.datamodel.PrinterBuffer
import br.com.calnolio.payment.domain.interfaces.PrintCallback
import br.com.calnolio.payment.domain.interfaces.device.PrinterApi

/**
 * The device's printer as the print providers use it.
 */
class PrinterProvider(private val printerApi: PrinterApi) {

    val isSupportedPrinting: Boolean
        get() = printerApi.hasPrinterSupport()

    fun print(printerBuffer: PrinterBuffer, printCallback: PrintCallback) = printerApi.print(printerBuffer, printCallback)
}
