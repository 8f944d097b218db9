package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common

import org.xmlpull.v1.XmlPullParser

/**
 * Passes over an element that is not read, with all it holds, or over a single text event.
 */
class SkippingTag(name: String?) : AbstractTag<Unit>() {
    override val tag: String = name.orEmpty()

    override fun deserialize(xml: XmlPullParser) {
        if (xml.eventType != XmlPullParser.START_TAG) {
            xml.next()
            return
        }
        var depth = 0
        do {
            when (xml.eventType) {
                XmlPullParser.START_TAG -> depth++
                XmlPullParser.END_TAG -> depth--
            }
            xml.next()
        } while (depth > 0)
    }
}
