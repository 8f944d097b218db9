/*
 * Builds a UTF-8 request document as a string, wrapping what the block writes inside Document and
 * the message element.
 */
package br.com.calnolio.sdk.android.infrastructure.xml.writer

import android.util.Xml
import org.xmlpull.v1.XmlSerializer
import java.io.StringWriter

/**
 * A request document: <Document><[message]>what [block] writes</[message]></Document>.
 */
internal fun xmlDocument(message: String, block: (XmlSerializer) -> Unit): String {
    val writer = StringWriter()
    Xml.newSerializer().apply {
        setOutput(writer)
        startDocument("UTF-8", null)
        startTag(null, "Document")
        startTag(null, message)
        // The block writes between the two open tags, so it must close every tag it opens.
        block(this)
        endTag(null, message)
        endTag(null, "Document")
        endDocument()
    }
    return writer.toString()
}
