package br.com.calnolio.sdk.android.commons.analytics.transport

/**
 * One send: the connection attempts it needed, its time and its error, if any.
 */
class SendEvent {
    var connectionEventList: List<ConnectionEvent> = emptyList()
    var hasAnAvailableNetworkInterface: Boolean = false
    var time: Time = Time()
    var error: Throwable? = null
}
