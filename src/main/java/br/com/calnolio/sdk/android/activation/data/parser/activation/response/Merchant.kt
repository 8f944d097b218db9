/*
 * Mutable merchant record that parsers fill field by field; fields that are never parsed keep
 * their defaults, such as mcc "0" and a null contact.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.response

data class Merchant(
    var merchantId: String = "",
    var terminalId: String = "",
    var name: String = "",
    var mcc: String = "0",
    var taxIdentification: TaxIdentification = TaxIdentification(),
    var addressInfo: Address? = null,
    var availableBrands: List<CardBrand> = emptyList(),
    var contact: Contact? = null
)
