package stone.application.interfaces

import stone.application.enums.StoneTextAlignment
import stone.application.enums.StoneTextSize

/**
 * The text may be null, while alignment and textSize are never null, so readers must handle
 * missing text.
 */
interface StoneCustomizedText {
    /**
     * Returns the text alignment.
     *
     * @return StoneTextAlignment enum.
     */
    val alignment: StoneTextAlignment

    /**
     * Returns the text.
     *
     * @return The string text.
     */
    val text: String?

    /**
     * Returns the text size.
     *
     * @return StoneTextSize enum.
     */
    val textSize: StoneTextSize
}
