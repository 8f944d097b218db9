package br.com.calnolio.payment.domain.interfaces.device

import br.com.calnolio.payment.domain.datamodel.PrinterBuffer
import br.com.calnolio.payment.domain.interfaces.PrintCallback

/**
 * The device's printer; print calls exactly one of the callback's methods when the job ends.
 */
interface PrinterApi {
    fun hasPrinterSupport(): Boolean
    fun print(printerBuffer: PrinterBuffer, printCallback: PrintCallback)
}
