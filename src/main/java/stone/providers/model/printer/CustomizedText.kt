/*
 * The app's print line as the printer interface's alignment, size and text.
 */
package stone.providers.model.printer

import br.com.calnolio.payment.domain.enums.Alignment
import br.com.calnolio.payment.domain.enums.CustomizedTextSize
import br.com.calnolio.payment.domain.interfaces.CustomizedTextInterface
import stone.application.interfaces.StoneCustomizedText

/**
 * The app's formatted line in the printer's terms.
 */
class CustomizedText(stoneCustomizedText: StoneCustomizedText) : CustomizedTextInterface {
    /**
     * Mapped by ordinal, as is textSize: each enum pair must list matching constants in the same
     * order.
     */
    override val alignment = Alignment.values()[stoneCustomizedText.alignment.ordinal]
    override val textSize = CustomizedTextSize.values()[stoneCustomizedText.textSize.ordinal]
    override val text = stoneCustomizedText.text
}
