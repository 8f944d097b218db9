package br.com.calnolio.payment.domain.datamodel

import android.graphics.Bitmap
import br.com.calnolio.payment.domain.interfaces.CustomizedTextInterface

/**
 * What a print job holds, in order: plain lines (String), formatted lines (CustomizedTextInterface)
 * and images (Bitmap). step is the paper feed after the job; -1 keeps the device's default.
 */
class PrinterBuffer {
    val buffer: MutableList<Any> = mutableListOf()
    var step: Int = -1

    fun addLine(line: String) = apply { buffer.add(line) }
    fun addLine(line: CustomizedTextInterface) = apply { buffer.add(line) }
    fun addImage(bitmap: Bitmap) = apply { buffer.add(bitmap) }
}
