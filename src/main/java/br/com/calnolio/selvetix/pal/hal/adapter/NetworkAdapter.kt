package br.com.calnolio.selvetix.pal.hal.adapter

import br.com.calnolio.payment.domain.datamodel.ApnInfo
import br.com.calnolio.payment.domain.interfaces.device.NetworkApi
import br.com.calnolio.selvetix.hal.api.network.Network
import br.com.calnolio.selvetix.hal.api.network.ApnInfo as HalApnInfo

class NetworkAdapter(private val network: Network) : NetworkApi {
    override fun configureApn(apnInfo: ApnInfo): Boolean =
        network.configureApn(HalApnInfo(apnInfo.carrierName, apnInfo.apn, apnInfo.user, apnInfo.password))

    override fun removeApn(apn: String): Boolean = network.removeApn(apn)

    override fun enableMobileNetwork(status: Boolean): Boolean = network.enableMobileNetwork(status)
}
