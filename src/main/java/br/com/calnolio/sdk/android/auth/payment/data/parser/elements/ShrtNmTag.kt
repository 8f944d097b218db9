package br.com.calnolio.sdk.android.auth.payment.data.parser.elements

import org.xmlpull.v1.XmlSerializer

/**
 * <ShrtNm> with the given text; nothing when there is none.
 */
class ShrtNmTag : AbstractTag<String>() {
    override fun serialize(xml: XmlSerializer, data: String?) {
        data?.let { xml.openAndCloseTag(TAG) { xml.text(it) } }
    }

    private companion object {
        const val TAG = "ShrtNm"
    }
}
