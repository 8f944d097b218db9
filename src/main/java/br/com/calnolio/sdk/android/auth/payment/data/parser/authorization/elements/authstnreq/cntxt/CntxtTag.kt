/*
 * Writes the <Cntxt> element of an authorization request. The element is always opened and closed,
 * and it holds PmtCntxt/CardDataNtryMd only when the request's transaction has an entry mode.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.cntxt

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiRequest
import org.xmlpull.v1.XmlSerializer

/**
 * <Cntxt>: how the card data was read (PmtCntxt/CardDataNtryMd).
 */
class CntxtTag : AbstractTag<ApiRequest>() {
    override fun serialize(xml: XmlSerializer, data: ApiRequest?) {
        xml.openAndCloseTag(TAG) {
            // A null request, transaction or entry mode leaves an empty <Cntxt/>.
            data?.transaction?.entryMode?.let { mode ->
                xml.openAndCloseTag(PAYMENT_CONTEXT_TAG) { xml.openAndCloseTag(ENTRY_MODE_TAG) { xml.text(mode) } }
            }
        }
    }

    private companion object {
        const val TAG = "Cntxt"
        const val PAYMENT_CONTEXT_TAG = "PmtCntxt"
        const val ENTRY_MODE_TAG = "CardDataNtryMd"
    }
}
