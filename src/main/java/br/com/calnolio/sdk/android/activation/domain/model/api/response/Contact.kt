/*
 * A contact in the activation response: an email and a name, both as text.
 */
package br.com.calnolio.sdk.android.activation.domain.model.api.response

data class Contact(val email: String, val name: String)
