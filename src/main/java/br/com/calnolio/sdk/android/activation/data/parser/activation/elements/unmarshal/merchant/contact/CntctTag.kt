/*
 * Parses the Cntct element into a Contact. It reads Nm and EmailAdr as trimmed text and skips
 * every other child element and any whitespace text between children.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.unmarshal.merchant.contact

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.SkippingTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.TextTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.Contact
import org.xmlpull.v1.XmlPullParser

/**
 * The merchant's contact: Cntct with Nm and EmailAdr.
 */
class CntctTag : AbstractTag<Contact>() {
    override val tag: String = "Cntct"

    override fun deserialize(xml: XmlPullParser): Contact {
        var name = ""
        var email = ""
        readAndPassTag(xml, tag) {
            while (!hasEnded(xml)) {
                // A field that is absent from the answer stays "". If Nm or EmailAdr appears
                // twice, the last one read is kept. The else branch lets SkippingTag consume both
                // unknown elements and text events, so the loop always advances.
                when (xml.name) {
                    "Nm" -> name = TextTag("Nm").deserialize(xml)
                    "EmailAdr" -> email = TextTag("EmailAdr").deserialize(xml)
                    else -> SkippingTag(xml.name).deserialize(xml)
                }
            }
        }
        return Contact(email = email, name = name)
    }
}
