/*
 * Builds POST connections to one endpoint's hosts, which the repository gives as a comma-separated
 * list in priority order. Headers and query parameters added through addHeader and addQuery stay
 * on the instance and are merged with the per-call maps in createConnection; on equal keys the
 * per-call value wins. The shared hostIndex makes call order matter. A call without isFallback
 * restarts at the first host, and each fallback call moves one host further until the list runs
 * out and NoMoreHostsException is thrown. onFailure only logs.
 */
package br.com.calnolio.sdk.android.transport.domain.connection

import br.com.calnolio.sdk.android.infrastructure.http.connection.Connection
import br.com.calnolio.sdk.android.transport.domain.di.TransportConfigRepositoryProvider
import br.com.calnolio.sdk.android.transport.domain.model.EndpointType
import br.com.calnolio.sdk.android.transport.domain.model.PriorityHostFailureTypeEnum
import br.com.calnolio.sdk.android.transport.domain.repository.TransportConfigRepository
import br.com.calnolio.selvetix.phc.client.model.error.NoMoreHostsException
import org.slf4j.LoggerFactory
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Opens connections to the hosts of one endpoint, as the settings list them: the first host, or
 * on a fallback the next one after the host used last.
 */
class ConnectionManager internal constructor(
    private val endpointType: EndpointType,
    private val repository: TransportConfigRepository = TransportConfigRepositoryProvider()
) {
    private val headers = mutableMapOf<String, String>()
    private val queries = mutableMapOf<String, String>()
    /**
     * Position, in the parsed host list, of the host used by the last createConnection call.
     */
    private var hostIndex = 0

    fun addHeader(key: String, value: String) {
        headers[key] = value
    }

    fun addQuery(key: String, value: String) {
        queries[key] = value
    }

    fun onFailure(type: PriorityHostFailureTypeEnum) {
        logger.warn("{} host failure on {}", type, endpointType)
    }

    @Synchronized
    fun createConnection(
        queries: Map<String, String>,
        headers: Map<String, String>,
        onConnected: () -> Unit,
        onDisconnected: () -> Unit,
        isFallback: Boolean
    ): Connection {
        // Spaces around commas and blank entries are dropped, so "a, ,b" gives the two hosts a and
        // b.
        val hosts = repository.get(endpointType).split(',').map { it.trim() }.filter { it.isNotEmpty() }
        // Example with hosts a,b: a normal call uses a (index 0), a fallback then uses b (1), and
        // a second fallback asks for index 2 and throws.
        hostIndex = if (isFallback) hostIndex + 1 else 0
        val host = hosts.getOrNull(hostIndex) ?: throw NoMoreHostsException("No host left for $endpointType")
        val query = (this.queries + queries).entries.joinToString("&") {
            "${URLEncoder.encode(it.key, UTF_8)}=${URLEncoder.encode(it.value, UTF_8)}"
        }
        val urlConnection = URL(if (query.isEmpty()) host else "$host?$query").openConnection() as HttpURLConnection
        urlConnection.requestMethod = "POST"
        urlConnection.doOutput = true
        urlConnection.connectTimeout = TIMEOUT_MILLIS
        urlConnection.readTimeout = TIMEOUT_MILLIS
        urlConnection.setRequestProperty("Content-Type", "text/xml; charset=utf-8")
        (this.headers + headers).forEach { (key, value) -> urlConnection.setRequestProperty(key, value) }
        return Connection(urlConnection, onConnected, onDisconnected)
    }

    private companion object {
        const val UTF_8 = "UTF-8"
        const val TIMEOUT_MILLIS = 60000
        val logger = LoggerFactory.getLogger("ConnectionManager")
    }
}
