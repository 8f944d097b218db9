/*
 * Writes the Tx element of a capture completion request by handing the whole request to three
 * child tag serializers. Their output follows a fixed order: TxId first, then RcptTxId, then
 * TxDtls.
 */
package br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements.cmpltnadvc.tx

import br.com.calnolio.sdk.android.auth.capture.data.parser.authorization.elements.cmpltnadvc.tx.txdtls.TxDtlsTag
import br.com.calnolio.sdk.android.auth.capture.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.capture.domain.model.request.ApiCaptureRequest
import org.xmlpull.v1.XmlSerializer

internal class TxTag(
    private val txIdTag: TxIdTag = TxIdTag(),
    private val rcptTxIdTag: RcptTxIdTag = RcptTxIdTag(),
    private val txDtlsTag: TxDtlsTag = TxDtlsTag(),
) : AbstractTag<ApiCaptureRequest>() {

    override fun serialize(xml: XmlSerializer,
                           data: ApiCaptureRequest?) {
        // The order of the three calls sets the order of the child elements. A null request is
        // passed on to each child as it is.
        openAndCloseTag(xml, TAG) {
            txIdTag.serialize(xml, data)
            rcptTxIdTag.serialize(xml, data)
            txDtlsTag.serialize(xml, data)
        }
    }

    private companion object {
        const val TAG = "Tx"
        const val ORIGINAL_TRANSACTION_TAG = "OrgnlTx"
    }
}
