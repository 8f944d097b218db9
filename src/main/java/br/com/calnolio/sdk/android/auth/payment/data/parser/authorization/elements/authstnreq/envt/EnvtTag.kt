/*
 * Serializes the <Envt> element from an ApiRequest. Envt itself is always written, and each child
 * group appears only when its source fields are present. The affiliation key goes into a doubly
 * nested Id, the card data into Card, and the PIN block into Crdhldr/OnLinePIN.
 */
package br.com.calnolio.sdk.android.auth.payment.data.parser.authorization.elements.authstnreq.envt

import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiRequest
import org.xmlpull.v1.XmlSerializer

/**
 * <Envt>: the merchant (Mrchnt/Id/Id, its sale affiliation key), the card (Card/PlainCardData with
 * its number, track 2 and expiry, and Card/CardBrnd) and the cardholder's online PIN
 * (Crdhldr/OnLinePIN with the PIN block and its KSN).
 */
class EnvtTag : AbstractTag<ApiRequest>() {
    override fun serialize(xml: XmlSerializer, data: ApiRequest?) {
        xml.openAndCloseTag(TAG) {
            data?.merchantId?.let { id ->
                xml.openAndCloseTag(MERCHANT_TAG) {
                    xml.openAndCloseTag(ID_TAG) { xml.openAndCloseTag(ID_TAG) { xml.text(id) } }
                }
            }
            data?.transaction?.let { tx ->
                if (tx.pan != null || tx.track2 != null || tx.cardBrandName != null) xml.openAndCloseTag(CARD_TAG) {
                    // An expiry date on its own never opens PlainCardData, and with only a brand
                    // the Card holds just CardBrnd.
                    if (tx.pan != null || tx.track2 != null) xml.openAndCloseTag(PLAIN_CARD_DATA_TAG) {
                        xml.textTag(PAN_TAG, tx.pan)
                        xml.textTag(TRACK2_TAG, tx.track2)
                        xml.textTag(EXPIRY_DATE_TAG, tx.expiryDate)
                    }
                    xml.textTag(CARD_BRAND_TAG, tx.cardBrandName)
                }
                // The pin block alone decides whether Crdhldr is written, so a KSN without a pin
                // block is dropped.
                tx.pinBlock?.let { pinBlock ->
                    xml.openAndCloseTag(CARDHOLDER_TAG) {
                        xml.openAndCloseTag(ONLINE_PIN_TAG) {
                            xml.textTag(PIN_BLOCK_TAG, pinBlock)
                            xml.textTag(KSN_TAG, tx.ksn)
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes a text element only for a non-null value; an empty string still produces an empty
     * element.
     */
    private fun XmlSerializer.textTag(tag: String, value: String?) {
        value?.let { openAndCloseTag(tag) { text(it) } }
    }

    private companion object {
        const val TAG = "Envt"
        const val MERCHANT_TAG = "Mrchnt"
        const val ID_TAG = "Id"
        const val CARD_TAG = "Card"
        const val PLAIN_CARD_DATA_TAG = "PlainCardData"
        const val PAN_TAG = "PAN"
        const val TRACK2_TAG = "Trck2"
        const val EXPIRY_DATE_TAG = "XpryDt"
        const val CARD_BRAND_TAG = "CardBrnd"
        const val CARDHOLDER_TAG = "Crdhldr"
        const val ONLINE_PIN_TAG = "OnLinePIN"
        const val PIN_BLOCK_TAG = "NcrptdPINBlck"
        const val KSN_TAG = "KSN"
    }
}
