/*
 * An activation request: the merchant's stoneCode plus the serial number ActivationPinPadInfo
 * read.
 */
package stone.providers.model.activation

import br.com.calnolio.sdk.android.activation.domain.model.api.request.ApiActivationRequest

class ActivationRequest(override val stoneCode: String, pinPadInfo: ActivationPinPadInfo) : ApiActivationRequest {
    override val serialNumber: String? = pinPadInfo.serialNumber
}
