/*
 * Writes a request body as UTF-8 to a connection opened elsewhere and reads the reply into a
 * Response. The request() extension pairs a Connection with its body.
 */
package br.com.calnolio.sdk.android.transport.domain.connection

import br.com.calnolio.sdk.android.commons.exceptions.http.ReadException
import br.com.calnolio.sdk.android.infrastructure.http.connection.Connection
import br.com.calnolio.sdk.android.infrastructure.http.response.Response
import java.io.IOException

/**
 * A request body bound to an open connection; execute() writes it and reads the answer.
 */
class ConnectionRequest internal constructor(private val connection: Connection, private val body: String) {

    @Throws(ReadException::class)
    fun execute(): Response {
        val urlConnection = connection.urlConnection
        try {
            urlConnection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            val status = urlConnection.responseCode
            // Statuses of 400 and up are read from the error stream. A missing stream gives empty
            // content instead of failing.
            val stream = if (status < 400) urlConnection.inputStream else urlConnection.errorStream
            val content = stream?.use { it.readBytes().toString(Charsets.UTF_8) }.orEmpty()
            return Response(status, content)
        } catch (e: IOException) {
            throw ReadException(e)
        }
    }
}

fun Connection.request(body: String): ConnectionRequest = ConnectionRequest(this, body)
