package br.com.calnolio.sdk.android.commons.analytics.transport

/**
 * One connection attempt: its time, the network it went through and how it ended.
 */
class ConnectionEvent(
    var time: Time = Time(),
    var hasAnAvailableNetworkInterface: Boolean = false,
    var error: Throwable? = null
) {
    var aborted: Boolean = false
    var networkInterfaceEnum: NetworkInterfaceEnum? = null
    var carrier: String = ""
    var host: String = ""
}
