package br.com.calnolio.payment.domain.interfaces

import br.com.calnolio.payment.domain.enums.Alignment
import br.com.calnolio.payment.domain.enums.CustomizedTextSize

/**
 * A printed line with its alignment and size.
 */
interface CustomizedTextInterface {
    val alignment: Alignment
    val textSize: CustomizedTextSize
    val text: String?
}
