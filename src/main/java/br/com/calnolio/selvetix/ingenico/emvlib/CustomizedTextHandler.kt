/*
 * Prepares one customized text line on the singleton Printer. It maps the domain alignment to the
 * printer's numeric code, applies the size and scale pair for the text size, then adds the text.
 * Each size helper calls setAscSize and then setAscScale on the same instance. A PalException from
 * any printer call propagates to the caller.
 */
package br.com.calnolio.selvetix.ingenico.emvlib

import br.com.calnolio.payment.domain.enums.Alignment
import br.com.calnolio.payment.domain.enums.CustomizedTextSize
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.interfaces.CustomizedTextInterface
import br.com.calnolio.selvetix.ingenico.emvlib.api.Printer

@Throws(PalException::class)
fun handleCustomizedText(customizedText: CustomizedTextInterface) {
    // Printer alignment codes: 0 = left, 1 = center, 2 = right
    val alignment = when (customizedText.alignment) {
        Alignment.LEFT -> 0
        Alignment.CENTER -> 1
        Alignment.RIGHT -> 2
    }

    // The size is applied before addText so that this text is added under the new size. Nothing
    // here restores the previous size afterwards.
    when (customizedText.textSize) {
        CustomizedTextSize.HUGE -> setFontSizeToHuge()
        CustomizedTextSize.BIG -> setFontSizeToBig()
        CustomizedTextSize.MEDIUM -> setFontSizeToMedium()
        CustomizedTextSize.SMALL -> setFontSizeToSmall()
    }

    // The Printer instance is fetched again here rather than held in a local, matching the size
    // helpers.
    Printer.getInstance().addText(alignment, customizedText.text)
}

@Throws(PalException::class)
fun setFontSizeToDefault() {
    Printer.getInstance().setAscSize(6)
    Printer.getInstance().setAscScale(1)
}

/**
 * HUGE, BIG and MEDIUM all use size 4 and differ only in scale (9, 2 and 1). SMALL uses size 3
 * with scale 4.
 */
@Throws(PalException::class)
fun setFontSizeToHuge() {
    Printer.getInstance().setAscSize(4)
    Printer.getInstance().setAscScale(9)
}

@Throws(PalException::class)
fun setFontSizeToBig() {
    Printer.getInstance().setAscSize(4)
    Printer.getInstance().setAscScale(2)
}

@Throws(PalException::class)
fun setFontSizeToMedium() {
    Printer.getInstance().setAscSize(4)
    Printer.getInstance().setAscScale(1)
}

@Throws(PalException::class)
fun setFontSizeToSmall() {
    Printer.getInstance().setAscSize(3)
    Printer.getInstance().setAscScale(4)
}
