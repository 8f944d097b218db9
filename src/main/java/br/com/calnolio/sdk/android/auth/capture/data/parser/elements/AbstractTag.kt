package br.com.calnolio.sdk.android.auth.capture.data.parser.elements

import org.xmlpull.v1.XmlSerializer

/**
 * Writes one element of a capture request.
 */
internal abstract class AbstractTag<T> {
    abstract fun serialize(xml: XmlSerializer, data: T?)

    /**
     * Writes the start tag, what [block] writes, and the end tag.
     */
    protected fun openAndCloseTag(xml: XmlSerializer, tag: String, block: () -> Unit) {
        xml.startTag(null, tag)
        block()
        xml.endTag(null, tag)
    }
}
