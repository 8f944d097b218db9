/*
 * The merchant's contact as parsed from Cntct; missing fields are "".
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.response

data class Contact(val email: String, val name: String)
