/*
 * Writes the Tx element by pulling transaction and sponsored-merchant fields out of the ApiRequest
 * and giving each one to its own child writer. The details writer gets the whole request. Children
 * are written in call order, which differs from constructor order.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.tx

import br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.tx.txdtls.TxDtlsTag
import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiRequest
import org.xmlpull.v1.XmlSerializer

class TxTag(
    internal val txCaptrTag: TxCaptrTag = TxCaptrTag(),
    internal val txIdTag: TxIdTag = TxIdTag(),
    internal val initrTxIdTag: InitrTxIdTag = InitrTxIdTag(),
    internal val txDtlsTag: TxDtlsTag = TxDtlsTag(),
    internal val mrchntCtgyCdTag: MrchntCtgyCdTag = MrchntCtgyCdTag()
) : AbstractTag<ApiRequest>() {
    companion object {
        private const val TAG = "Tx"
    }

    override fun serialize(xml: XmlSerializer, data: ApiRequest?) {
        xml.openAndCloseTag(TAG) {
            // With a null request, tx and sponsoredMerchant are both null, so each child below
            // gets null.
            val tx = data?.transaction
            val sponsoredMerchant = data?.sponsoredMerchantInfo
            txCaptrTag.serialize(xml, tx?.isToCapture)
            // TxId takes no value from the request.
            txIdTag.serialize(xml)
            mrchntCtgyCdTag.serialize(xml, sponsoredMerchant?.merchantCategoryCode)
            initrTxIdTag.serialize(xml, tx?.initiatorId)
            txDtlsTag.serialize(xml, data)
        }
    }
}
