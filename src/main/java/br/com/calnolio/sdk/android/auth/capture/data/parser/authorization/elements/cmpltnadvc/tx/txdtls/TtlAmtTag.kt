package br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements.cmpltnadvc.tx.txdtls

import br.com.calnolio.sdk.android.auth.capture.data.parser.elements.AbstractTag
import org.xmlpull.v1.XmlSerializer

/**
 * <TtlAmt> with the given text; nothing when there is none.
 */
internal class TtlAmtTag : AbstractTag<String>() {
    override fun serialize(xml: XmlSerializer, data: String?) {
        data?.let { openAndCloseTag(xml, TAG) { xml.text(it) } }
    }

    private companion object {
        const val TAG = "TtlAmt"
    }
}
