/*
 * Serializes an ApiActivationRequest into the XML element that ActivationApi writes while it
 * builds its request body.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.marshal

import br.com.calnolio.sdk.android.activation.domain.model.api.request.ApiActivationRequest
import br.com.calnolio.sdk.android.auth.payment.data.parser.elements.AbstractTag
import org.xmlpull.v1.XmlSerializer

/**
 * <ActvtnReq>: the stone code (StnCd) and the terminal's serial (POI/SrlNb).
 */
class ActvtnReqTag : AbstractTag<ApiActivationRequest>() {
    override fun serialize(xml: XmlSerializer, data: ApiActivationRequest?) {
        xml.openAndCloseTag(TAG) {
            // A null request still writes an empty ActvtnReq. Each child is written only when its
            // value is present, so a null serial leaves out the whole POI element and not just
            // SrlNb.
            data?.stoneCode?.let { code -> xml.openAndCloseTag(STONE_CODE_TAG) { xml.text(code) } }
            data?.serialNumber?.let { serial ->
                xml.openAndCloseTag(POI_TAG) { xml.openAndCloseTag(SERIAL_TAG) { xml.text(serial) } }
            }
        }
    }

    private companion object {
        const val TAG = "ActvtnReq"
        const val STONE_CODE_TAG = "StnCd"
        const val POI_TAG = "POI"
        const val SERIAL_TAG = "SrlNb"
    }
}
