package br.com.calnolio.selvetix.datacontainer.data.contentprovider

import android.net.Uri

/**
 * Thrown for an operation or uri that a database provider does not handle.
 */
class UnsupportedOperationException(uri: Uri) : kotlin.UnsupportedOperationException("Unsupported uri: $uri")
