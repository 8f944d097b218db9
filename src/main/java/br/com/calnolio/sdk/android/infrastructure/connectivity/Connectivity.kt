package br.com.calnolio.sdk.android.infrastructure.connectivity

import android.content.Context
import android.net.ConnectivityManager
import br.com.calnolio.sdk.android.commons.analytics.transport.NetworkInterfaceEnum

/**
 * The device's network state, read from ConnectivityManager. The SIM and the switch between
 * networks are not implemented: there is no carrier name, no mobile network is requested and the
 * default network is never changed.
 */
class Connectivity(context: Context) {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Volatile
    private var abortWaitForConnection = false
    private var reconnectionAttempt = 0

    @Suppress("DEPRECATION")
    val isConnected: Boolean
        get() = connectivityManager.activeNetworkInfo?.isConnected == true

    /**
     * The current interface and its carrier (always null, see the class comment).
     */
    @Suppress("DEPRECATION")
    val currentNetworkItf: Pair<NetworkInterfaceEnum?, String?>
        get() = connectivityManager.activeNetworkInfo?.takeIf { it.isConnected }?.let {
            when (it.type) {
                ConnectivityManager.TYPE_WIFI -> NetworkInterfaceEnum.WIFI
                ConnectivityManager.TYPE_MOBILE -> NetworkInterfaceEnum.MOBILE
                ConnectivityManager.TYPE_ETHERNET -> NetworkInterfaceEnum.ETHERNET
                else -> NetworkInterfaceEnum.OTHER
            }
        } to null

    /**
     * Waits for a network, a few times a session, until one comes up or the wait is aborted.
     */
    fun handleNetworkConnection(): Boolean {
        while (!isConnected && !abortWaitForConnection && reconnectionAttempt < MAX_RECONNECTION_ATTEMPTS) {
            reconnectionAttempt++
            Thread.sleep(RECONNECTION_WAIT_MILLIS)
        }
        return isConnected
    }

    fun setAbortWaitForConnection(abort: Boolean) {
        abortWaitForConnection = abort
    }

    fun resetReconnectionAttempt() {
        reconnectionAttempt = 0
    }

    fun resetDefaultNetwork() {
        connectivityManager.bindProcessToNetwork(null)
    }

    fun changeDefaultNetwork(): Boolean = false

    fun requestMobileConnection() = Unit

    private companion object {
        const val MAX_RECONNECTION_ATTEMPTS = 3
        const val RECONNECTION_WAIT_MILLIS = 500L
    }
}
