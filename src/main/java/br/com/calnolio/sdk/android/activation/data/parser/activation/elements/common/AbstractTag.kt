package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common

import org.xmlpull.v1.XmlPullParser

/**
 * Reads one element. deserialize starts with the parser on the element's start tag and leaves it
 * just past its end tag.
 */
abstract class AbstractTag<T> {
    abstract val tag: String

    abstract fun deserialize(xml: XmlPullParser): T?

    /**
     * Steps into the start tag named [tag], runs [block] over the children, then steps past the
     * end tag.
     */
    protected fun readAndPassTag(xml: XmlPullParser, tag: String, block: () -> Unit) {
        xml.require(XmlPullParser.START_TAG, null, tag)
        xml.next()
        block()
        xml.require(XmlPullParser.END_TAG, null, tag)
        xml.next()
    }

    protected fun hasEnded(xml: XmlPullParser): Boolean =
        xml.eventType == XmlPullParser.END_TAG || xml.eventType == XmlPullParser.END_DOCUMENT
}
