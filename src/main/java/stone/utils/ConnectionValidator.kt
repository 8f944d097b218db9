package stone.utils

import android.content.Context
import br.com.calnolio.sdk.android.infrastructure.connectivity.Connectivity
import stone.exception.ConnectionNotFoundException

/**
 * Checks that the device is on a network before a server call.
 */
class ConnectionValidator(private val context: Context) {

    @Throws(ConnectionNotFoundException::class)
    fun testConnection() {
        if (!Connectivity(context).isConnected) throw ConnectionNotFoundException("No network connection")
    }
}
