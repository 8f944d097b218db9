/*
 * Kinds of network link: Wi-Fi, mobile data by generation, or NONE.
 */
package br.com.calnolio.selvetix.hal.api.network

enum class NetworkConnectionType { WIFI, MOBILE_GPRS, MOBILE_3G, MOBILE_4G, NONE }
