/*
 * Identifies the sending app by its internal name, version and package.
 */
package br.com.calnolio.sdk.android.auth.payment.domain.model.request

data class ApiAppInfo(val internalName: String, val version: String, val packageName: String)
