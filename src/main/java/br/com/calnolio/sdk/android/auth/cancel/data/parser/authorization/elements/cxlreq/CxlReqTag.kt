/*
 * Serializes an ApiCancellationRequest into the cancellation element that CancellationApi writes
 * into its request body.
 */
package br.com.calnolio.sdk.android.auth.cancel.data.parser.authorization.elements.cxlreq

import br.com.calnolio.sdk.android.auth.cancel.domain.model.request.ApiCancellationRequest
import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import org.xmlpull.v1.XmlSerializer

/**
 * <CxlReq><Tx>: the original transaction (OrgnlTx/RcptTxId) and the amount to cancel (TxDtls).
 */
class CxlReqTag : AbstractTag<ApiCancellationRequest>() {
    override fun serialize(xml: XmlSerializer, data: ApiCancellationRequest?) {
        // The container elements CxlReq, Tx, OrgnlTx and TxDtls are always written. With a null
        // request they come out empty, and only the leaf values are left out.
        xml.openAndCloseTag(TAG) {
            xml.openAndCloseTag(TX_TAG) {
                xml.openAndCloseTag(ORIGINAL_TX_TAG) {
                    data?.transactionKey?.let { key -> xml.openAndCloseTag(RECEIPT_TX_ID_TAG) { xml.text(key) } }
                }
                xml.openAndCloseTag(TX_DETAILS_TAG) {
                    // Inside TxDtls, Ccy is written before TtlAmt. The currency defaults to "986"
                    // unless the request overrides it.
                    data?.currency?.let { currency -> xml.openAndCloseTag(CURRENCY_TAG) { xml.text(currency) } }
                    // The amount goes out exactly as the request's string, so "1050" is written as
                    // "1050"; nothing is formatted here.
                    data?.amount?.let { amount -> xml.openAndCloseTag(AMOUNT_TAG) { xml.text(amount) } }
                }
            }
        }
    }

    private companion object {
        const val TAG = "CxlReq"
        const val TX_TAG = "Tx"
        const val ORIGINAL_TX_TAG = "OrgnlTx"
        const val RECEIPT_TX_ID_TAG = "RcptTxId"
        const val TX_DETAILS_TAG = "TxDtls"
        const val CURRENCY_TAG = "Ccy"
        const val AMOUNT_TAG = "TtlAmt"
    }
}
