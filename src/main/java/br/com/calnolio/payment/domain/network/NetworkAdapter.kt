/*
 * Implements NetworkApi by passing each call to the HAL network object that AutoProvider builds.
 * Before configuring, it turns the domain ApnInfo into the HAL's ApnInfo.
 */
package br.com.calnolio.payment.domain.network

import android.content.Context
import br.com.calnolio.payment.domain.datamodel.ApnInfo
import br.com.calnolio.payment.domain.interfaces.device.NetworkApi
import br.com.calnolio.selvetix.hal.api.network.ApnInfo as HalApnInfo
import br.com.calnolio.selvetix.hal.api.provider.AutoProvider

/**
 * The device's network settings through the HAL of the device it runs on.
 */
class NetworkAdapter(private val context: Context) : NetworkApi {

    /**
     * Built on first use, so the HAL provider is reached only when a network call is made. The
     * context is passed under the KEY_CONTEXT entry.
     */
    private val network by lazy { AutoProvider.getProvider().getNetwork(mapOf("KEY_CONTEXT" to context)) }

    /**
     * The HAL constructor takes its fields in this order: carrier name, APN, user, password.
     */
    override fun configureApn(apnInfo: ApnInfo) =
        network.configureApn(HalApnInfo(apnInfo.carrierName, apnInfo.apn, apnInfo.user, apnInfo.password))

    override fun removeApn(apnName: String) = network.removeApn(apnName)

    override fun enableMobileNetwork(isEnabled: Boolean) = network.enableMobileNetwork(isEnabled)
}
