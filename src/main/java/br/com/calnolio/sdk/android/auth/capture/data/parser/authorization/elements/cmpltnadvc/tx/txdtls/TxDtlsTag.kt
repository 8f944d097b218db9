/*
 * Writes the TxDtls element from the request's transactionInfo. The currency is handed to CcyTag,
 * then the amount to TtlAmtTag, so currency always comes before amount in the output.
 */
package br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements.cmpltnadvc.tx.txdtls

import br.com.calnolio.sdk.android.auth.capture.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.capture.domain.model.request.ApiCaptureRequest
import org.xmlpull.v1.XmlSerializer

internal class TxDtlsTag(
        private val ccyTag: CcyTag = CcyTag(),
        private val ttlAmtTag: TtlAmtTag = TtlAmtTag(),
) : AbstractTag<ApiCaptureRequest>() {

    override fun serialize(xml: XmlSerializer,
                           data: ApiCaptureRequest?) {
        openAndCloseTag(xml, TAG) {
            // The safe calls give each child null, not an exception, when the request or its
            // transactionInfo is null.
            ccyTag.serialize(xml, data?.transactionInfo?.currency)
            ttlAmtTag.serialize(xml, data?.transactionInfo?.amount)
        }
    }

    private companion object {
        const val TAG = "TxDtls"
    }
}
