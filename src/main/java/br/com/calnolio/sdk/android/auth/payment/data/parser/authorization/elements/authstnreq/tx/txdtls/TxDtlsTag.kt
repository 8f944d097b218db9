/*
 * Writes <TxDtls> from an ApiRequest's transaction. Ccy is always written; TtlAmt and ICCRltdData
 * are written only when present.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.tx.txdtls

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiRequest
import org.xmlpull.v1.XmlSerializer

/**
 * <TxDtls>: currency, total amount and the card's ICC data, when there is any.
 */
class TxDtlsTag : AbstractTag<ApiRequest>() {
    override fun serialize(xml: XmlSerializer, data: ApiRequest?) {
        val tx = data?.transaction
        xml.openAndCloseTag(TAG) {
            // Ccy falls back to DEFAULT_CURRENCY when the request or its transaction is null, so
            // the element is never missing.
            xml.openAndCloseTag(CURRENCY_TAG) { xml.text(tx?.currency ?: DEFAULT_CURRENCY) }
            // amount is non-null in ApiTransaction, so TtlAmt is skipped only when there is no
            // transaction.
            tx?.amount?.let { amount -> xml.openAndCloseTag(AMOUNT_TAG) { xml.text(amount) } }
            tx?.iccRelatedData?.let { icc -> xml.openAndCloseTag(ICC_TAG) { xml.text(icc) } }
        }
    }

    private companion object {
        const val TAG = "TxDtls"
        const val CURRENCY_TAG = "Ccy"
        const val AMOUNT_TAG = "TtlAmt"
        const val ICC_TAG = "ICCRltdData"
        const val DEFAULT_CURRENCY = "986"
    }
}
