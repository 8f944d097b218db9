package stone.providers.model.activation

import android.content.Context
import stone.utils.Stone

/**
 * The terminal that asks for an activation: its serial number (null off a POS).
 */
class ActivationPinPadInfo(context: Context) {
    val serialNumber: String? = Stone.getSelveTixDevice()?.takeIf { it.isSelveTix }?.selveTixSerialNumber
}
