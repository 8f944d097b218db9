/*
 * A parsed card brand: numeric id, description text and integer type.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.response

data class CardBrand(val id: Int, val description: String, val type: Int)
