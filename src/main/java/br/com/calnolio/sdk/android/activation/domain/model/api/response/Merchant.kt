/*
 * Domain merchant built from an activation success. The address and contact may be absent.
 */
package br.com.calnolio.sdk.android.activation.domain.model.api.response

data class Merchant(
    val merchantId: String,
    val terminalId: String,
    val name: String,
    val taxIdentification: TaxIdentification,
    val addressInfo: Address?,
    val availableBrands: List<CardBrand>,
    val mcc: String,
    val contact: Contact?
)
