/*
 * Snapshot built by NetworkInfoManager; text fields default to empty strings, not null.
 */
package br.com.calnolio.selvetix.hal.api.network

data class NetworkInfo(
    val simSerialNumber: String = "",
    val carrierName: String = "",
    val apnName: String = "",
    val connectionType: NetworkConnectionType
)
