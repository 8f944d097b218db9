/*
 * Printer implementation for serial devices that reports no printer support. Printing, cut steps
 * and steps per millimeter all throw NotImplementedError, so hasPrinterSupport is the only member
 * here that returns.
 */
package br.com.calnolio.selvetix.hal.serial.printer

import br.com.calnolio.selvetix.hal.api.printer.PrintCallback
import br.com.calnolio.selvetix.hal.api.printer.Printer
import br.com.calnolio.selvetix.hal.api.printer.PrinterBuffer

class SerialPrinter(properties: Map<String, Any?>) : Printer(properties) {

    override fun hasPrinterSupport(): Boolean = false

    /**
     * The Nothing return type tells the compiler that this call never completes normally.
     */
    override fun print(printerBuffer: PrinterBuffer, printCallback: PrintCallback): Nothing {
        throw NotImplementedError()
    }

    override fun getStepsToCut(): Int {
        throw NotImplementedError()
    }

    override fun getStepsForMillimeter(): Int {
        throw NotImplementedError()
    }
}
