/*
 * Writes the capture request's RcptTxId element holding the authorization's transaction key.
 */
package br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements.cmpltnadvc.tx

import br.com.calnolio.sdk.android.auth.capture.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.capture.domain.model.request.ApiCaptureRequest
import org.xmlpull.v1.XmlSerializer

/**
 * <RcptTxId>: the acquirer's key of the authorization to capture.
 */
internal class RcptTxIdTag : AbstractTag<ApiCaptureRequest>() {
    override fun serialize(xml: XmlSerializer, data: ApiCaptureRequest?) {
        // When the request, its transactionInfo or the key is null, nothing is written, not even
        // an empty element.
        data?.transactionInfo?.transactionKey?.let { key -> openAndCloseTag(xml, TAG) { xml.text(key) } }
    }

    private companion object {
        const val TAG = "RcptTxId"
    }
}
