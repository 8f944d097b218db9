/*
 * Writes the <RvslReq> body of a reversion request. RvslReq/Tx always holds OrgnlTx and TxDtls,
 * and their leaves come from the ApiReversionRequest.
 */
package br.com.calnolio.sdk.android.auth.revert.data.parser.elements.rvslreq

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.revert.domain.model.request.ApiReversionRequest
import org.xmlpull.v1.XmlSerializer

/**
 * <RvslReq><Tx>: the original transaction (OrgnlTx/InitrTxId) and its amount (TxDtls).
 */
class RvslReqTag : AbstractTag<ApiReversionRequest>() {
    override fun serialize(xml: XmlSerializer, data: ApiReversionRequest?) {
        // With a null request the skeleton is still written, leaving OrgnlTx and TxDtls empty.
        xml.openAndCloseTag(TAG) {
            xml.openAndCloseTag(TX_TAG) {
                xml.openAndCloseTag(ORIGINAL_TX_TAG) {
                    // Key, currency and amount are non-null in ApiReversionRequest, so each leaf
                    // is skipped only when the request itself is null.
                    data?.initiatorTransactionKey?.let { key -> xml.openAndCloseTag(INITIATOR_TX_ID_TAG) { xml.text(key) } }
                }
                xml.openAndCloseTag(TX_DETAILS_TAG) {
                    // Inside TxDtls, Ccy comes before TtlAmt, the same order TxDtlsTag uses.
                    data?.currency?.let { currency -> xml.openAndCloseTag(CURRENCY_TAG) { xml.text(currency) } }
                    data?.amount?.let { amount -> xml.openAndCloseTag(AMOUNT_TAG) { xml.text(amount) } }
                }
            }
        }
    }

    private companion object {
        const val TAG = "RvslReq"
        const val TX_TAG = "Tx"
        const val ORIGINAL_TX_TAG = "OrgnlTx"
        const val INITIATOR_TX_ID_TAG = "InitrTxId"
        const val TX_DETAILS_TAG = "TxDtls"
        const val CURRENCY_TAG = "Ccy"
        const val AMOUNT_TAG = "TtlAmt"
    }
}
