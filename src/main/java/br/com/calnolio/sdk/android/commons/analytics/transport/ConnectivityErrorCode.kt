/*
 * Connectivity error codes, each carrying a readable detail text.
 */
package br.com.calnolio.sdk.android.commons.analytics.transport

enum class ConnectivityErrorCode(val detail: String) {
    NO_NETWORK_AVAILABLE("No network available")
}
