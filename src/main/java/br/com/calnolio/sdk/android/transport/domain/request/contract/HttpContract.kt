/*
 * Declares the HTTP operations of a transport: connecting and disconnecting, sending a request
 * body, and adding headers or query parameters. Results come back only through callbacks, not
 * return values. Connection callbacks carry a list of ConnectionEvent, and send callbacks carry a
 * SendEvent.
 */
package br.com.calnolio.sdk.android.transport.domain.request.contract

import br.com.calnolio.sdk.android.commons.analytics.transport.ConnectionEvent
import br.com.calnolio.sdk.android.commons.analytics.transport.SendEvent
import br.com.calnolio.sdk.android.infrastructure.http.response.Response

interface HttpContract {
    fun connect(
        queries: Map<String, String>,
        headers: Map<String, String>,
        onStart: () -> Unit,
        onComplete: (List<ConnectionEvent>) -> Unit,
        onError: (Throwable, List<ConnectionEvent>) -> Unit,
        onAbort: (List<ConnectionEvent>) -> Unit
    )

    fun send(
        requestBody: String,
        queries: Map<String, String>,
        headers: Map<String, String>,
        onStart: () -> Unit,
        onComplete: (Response, SendEvent) -> Unit,
        onError: (Throwable, SendEvent) -> Unit,
        onAbort: (SendEvent) -> Unit
    )

    fun disconnect()

    fun addHeader(key: String, value: String)

    fun addQuery(key: String, value: String)
}
