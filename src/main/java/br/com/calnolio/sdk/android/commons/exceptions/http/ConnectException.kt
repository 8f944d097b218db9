package br.com.calnolio.sdk.android.commons.exceptions.http

import java.io.IOException

/**
 * The connection to the host could not be opened.
 */
class ConnectException(cause: Throwable) : IOException(cause.message, cause)
