package br.com.calnolio.sdk.android.infrastructure.http.connection

import br.com.calnolio.sdk.android.commons.exceptions.http.ConnectException
import java.io.IOException
import java.net.HttpURLConnection

/**
 * One HTTP connection to a host. connect() opens it; disconnect() closes it, also from another
 * thread, which makes a read in progress fail.
 */
class Connection(
    val urlConnection: HttpURLConnection,
    private val onConnected: () -> Unit = {},
    private val onDisconnected: () -> Unit = {}
) {
    @Throws(ConnectException::class)
    fun connect() {
        try {
            urlConnection.connect()
        } catch (e: IOException) {
            throw ConnectException(e)
        }
        onConnected()
    }

    fun disconnect() {
        urlConnection.disconnect()
        onDisconnected()
    }
}
