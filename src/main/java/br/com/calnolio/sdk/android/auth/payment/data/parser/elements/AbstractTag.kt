package br.com.calnolio.sdk.android.auth.payment.data.parser.elements

import org.xmlpull.v1.XmlSerializer

/**
 * Writes one element of a request.
 */
abstract class AbstractTag<T> {
    abstract fun serialize(xml: XmlSerializer, data: T? = null)

    /**
     * Writes the start tag, what [block] writes, and the end tag.
     */
    protected fun XmlSerializer.openAndCloseTag(tag: String, block: () -> Unit) {
        startTag(null, tag)
        block()
        endTag(null, tag)
    }
}
