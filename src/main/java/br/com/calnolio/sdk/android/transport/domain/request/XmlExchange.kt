package br.com.calnolio.sdk.android.transport.domain.request

import br.com.calnolio.sdk.android.transport.domain.request.contract.HttpContract
import java.io.IOException
import java.net.HttpURLConnection

/**
 * Sends an XML request and hands its answer, parsed by [parse], to [onComplete]. A status other
 * than 200 or an answer that does not parse goes to [onError], as does a transport failure.
 */
internal fun <R> HttpContract.exchange(
    requestBody: String,
    parse: (String) -> R,
    onComplete: (R) -> Unit,
    onError: (Throwable) -> Unit,
    onAbort: () -> Unit
) = send(
    requestBody, emptyMap(), emptyMap(), {},
    { response, _ ->
        val result = try {
            if (response.status != HttpURLConnection.HTTP_OK) throw IOException("HTTP ${response.status}")
            parse(response.contentString)
        } catch (e: Exception) {
            onError(e)
            return@send
        }
        onComplete(result)
    },
    { error, _ -> onError(error) },
    { onAbort() }
)
