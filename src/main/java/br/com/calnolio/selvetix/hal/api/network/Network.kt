package br.com.calnolio.selvetix.hal.api.network

import android.content.Context
import java.net.InetSocketAddress

/**
 * Subclasses implement only enableMobileNetwork(Boolean); the no-argument enable and disable
 * helpers delegate to it.
 */
abstract class Network(val properties: Map<String, Any?>) {

    /**
     * Turns mobile network connection on or off
     */
    abstract fun enableMobileNetwork(isEnabled: Boolean): Boolean

    /**
     * Turns mobile network connection on
     */
    fun enableMobileNetwork(): Boolean = enableMobileNetwork(true)

    /**
     * Turns off mobile network connection
     */
    fun disableMobileNetwork(): Boolean = enableMobileNetwork(false)

    /**
     * Gets the Network information
     *
     * @return A [NetworkInfo] object representing the network information
     */
    open fun getNetworkInfo() : NetworkInfo {
        // Properties must hold a Context under KEY_CONTEXT; a missing or different value makes
        // this cast throw.
        val context = properties["KEY_CONTEXT"] as Context
        return NetworkInfoManager(context).getNetworkInfo()
    }

    /**
     * Sets an APN for the mobile network to be used
     */
    abstract fun configureApn(apnInfo: ApnInfo): Boolean

    /**
     * Sets an global proxy to be used
     */
    open fun configureGlobalProxy(proxy: InetSocketAddress): Boolean = false

    /**
     * Removes the given APN
     */
    open fun removeApn(apn: String): Boolean = false
}
