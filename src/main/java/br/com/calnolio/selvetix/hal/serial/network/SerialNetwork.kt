/*
 * Serial-backed network implementation whose mobile-network toggle and APN configuration both
 * return false without doing anything.
 */
package br.com.calnolio.selvetix.hal.serial.network

import br.com.calnolio.selvetix.hal.api.network.ApnInfo
import br.com.calnolio.selvetix.hal.api.network.Network

class SerialNetwork(properties: Map<String, Any?>) : Network(properties) {
    override fun enableMobileNetwork(isEnabled: Boolean): Boolean = false

    override fun configureApn(apnInfo: ApnInfo): Boolean = false
}
