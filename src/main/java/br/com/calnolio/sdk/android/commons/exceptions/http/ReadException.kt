package br.com.calnolio.sdk.android.commons.exceptions.http

import java.io.IOException

/**
 * The request could not be written or its response could not be read.
 */
class ReadException(cause: Throwable) : IOException(cause.message, cause)
