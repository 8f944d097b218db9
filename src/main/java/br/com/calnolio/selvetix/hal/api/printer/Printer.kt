/*
 * Printer contract of the HAL: a subclass reports support, prints a buffer with a callback, and
 * gives two step counts.
 */
package br.com.calnolio.selvetix.hal.api.printer

/**
 * These aliases let HAL code use the payment domain's buffer and callback types.
 */
typealias PrinterBuffer = br.com.calnolio.payment.domain.datamodel.PrinterBuffer
typealias PrintCallback = br.com.calnolio.payment.domain.interfaces.PrintCallback

/**
 * HAL printer of the device.
 */
abstract class Printer(val properties: Map<String, Any?>) {
    abstract fun hasPrinterSupport(): Boolean
    abstract fun print(printerBuffer: PrinterBuffer, printCallback: PrintCallback)
    abstract fun getStepsToCut(): Int
    abstract fun getStepsForMillimeter(): Int
}
