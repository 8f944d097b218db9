package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.tx

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import org.xmlpull.v1.XmlSerializer

/**
 * <TxCaptr>: true when the authorization is captured at once, false when a capture follows.
 */
class TxCaptrTag : AbstractTag<Boolean>() {
    override fun serialize(xml: XmlSerializer, data: Boolean?) {
        data?.let { xml.openAndCloseTag(TAG) { xml.text(it.toString()) } }
    }

    private companion object {
        const val TAG = "TxCaptr"
    }
}
