package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiRequest
import org.xmlpull.v1.XmlSerializer

/**
 * <Envt>: the merchant (Mrchnt/Id/Id, its sale affiliation key) and the card brand.
 */
class EnvtTag : AbstractTag<ApiRequest>() {
    override fun serialize(xml: XmlSerializer, data: ApiRequest?) {
        xml.openAndCloseTag(TAG) {
            data?.merchantId?.let { id ->
                xml.openAndCloseTag(MERCHANT_TAG) {
                    xml.openAndCloseTag(ID_TAG) { xml.openAndCloseTag(ID_TAG) { xml.text(id) } }
                }
            }
            data?.transaction?.cardBrandName?.let { brand ->
                xml.openAndCloseTag(CARD_TAG) { xml.openAndCloseTag(CARD_BRAND_TAG) { xml.text(brand) } }
            }
        }
    }

    private companion object {
        const val TAG = "Envt"
        const val MERCHANT_TAG = "Mrchnt"
        const val ID_TAG = "Id"
        const val CARD_TAG = "Card"
        const val CARD_BRAND_TAG = "CardBrnd"
    }
}
