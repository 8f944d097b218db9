/*
 * Groups four key strings, and the last two default to empty when omitted.
 */
package br.com.calnolio.sdk.android.commons.config.domain.model

data class SecurityKeys(
    val hmacClientKey: String,
    val hmacClientSalt: String,
    val proxyAppKey: String = "",
    val owlEmailKey: String = ""
)
