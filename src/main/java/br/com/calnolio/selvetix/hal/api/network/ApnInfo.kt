/*
 * APN settings for Network.configureApn; JvmOverloads gives Java callers a constructor without the
 * proxy.
 */
package br.com.calnolio.selvetix.hal.api.network

import java.net.InetSocketAddress

data class ApnInfo @JvmOverloads constructor(
    val carrierName: String,
    val apn: String,
    val user: String,
    val password: String,
    val proxy: InetSocketAddress? = null
)
