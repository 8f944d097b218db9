package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common

import org.xmlpull.v1.XmlPullParser

/**
 * An element that holds only text; deserialize gives the text, or "" when it is empty.
 */
open class TextTag(override val tag: String) : AbstractTag<String>() {
    override fun deserialize(xml: XmlPullParser): String {
        val text = StringBuilder()
        readAndPassTag(xml, tag) {
            while (!hasEnded(xml)) {
                if (xml.eventType == XmlPullParser.TEXT) text.append(xml.text)
                xml.next()
            }
        }
        return text.toString().trim()
    }
}
