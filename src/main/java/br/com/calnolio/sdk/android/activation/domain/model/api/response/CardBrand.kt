/*
 * A card brand in the activation response: its numeric id, description and numeric type.
 */
package br.com.calnolio.sdk.android.activation.domain.model.api.response

data class CardBrand(val id: Int, val description: String, val type: Int)
