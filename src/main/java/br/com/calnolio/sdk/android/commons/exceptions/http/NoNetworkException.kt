package br.com.calnolio.sdk.android.commons.exceptions.http

import java.io.IOException

/**
 * No network interface is available.
 */
class NoNetworkException(message: String) : IOException(message)
