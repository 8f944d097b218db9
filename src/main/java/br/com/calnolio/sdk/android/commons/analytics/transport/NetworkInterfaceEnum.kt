package br.com.calnolio.sdk.android.commons.analytics.transport

/**
 * The kind of network interface a connection attempt went through.
 */
enum class NetworkInterfaceEnum { WIFI, MOBILE, ETHERNET, OTHER }
