/*
 * Writes the AuthstnReq XML element by passing the same ApiRequest to three child tag writers. Its
 * content is whatever those children emit, in a fixed order.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq

import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.cntxt.CntxtTag
import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt.EnvtTag
import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.tx.TxTag
import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiRequest
import org.xmlpull.v1.XmlSerializer

/**
 * Each child writer can be injected, and a default instance is used when none is passed.
 */
class AuthstnReqTag (
    private val envtTag: EnvtTag = EnvtTag(),
    private val cntxtTag: CntxtTag = CntxtTag(),
    private val txTag: TxTag = TxTag()
) : AbstractTag<ApiRequest>() {
    companion object {
        private const val TAG = "AuthstnReq"
    }

    override fun serialize(xml: XmlSerializer, data: ApiRequest?) {
        xml.openAndCloseTag(TAG) {
            // The order of these calls sets the element order in the output: Envt, then Cntxt,
            // then Tx. A null request is passed to each child unchanged.
            envtTag.serialize(xml, data)
            cntxtTag.serialize(xml, data)
            txTag.serialize(xml, data)
        }
    }
}
