package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.tx

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import org.xmlpull.v1.XmlSerializer

/**
 * <MrchntCtgyCd> with the given text; nothing when there is none.
 */
class MrchntCtgyCdTag : AbstractTag<String>() {
    override fun serialize(xml: XmlSerializer, data: String?) {
        data?.let { xml.openAndCloseTag(TAG) { xml.text(it) } }
    }

    private companion object {
        const val TAG = "MrchntCtgyCd"
    }
}
