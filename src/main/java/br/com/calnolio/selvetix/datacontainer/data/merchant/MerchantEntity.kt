/*
 * Holds one merchant's identification, tax, contact, card-brand and address data; id is its only
 * nullable field, so an absent id can be represented.
 */
package br.com.calnolio.selvetix.datacontainer.data.merchant

data class MerchantEntity(
    val id: Long?,
    val acquirerCode: String,
    val stoneCode: String,
    val sak: String,
    val displayName: String,
    val mcc: String,
    val taxIdentificationType: String,
    val taxIdentificationNumber: String,
    val currencyCode: String,
    val phoneNumber: String,
    val email: String,
    val shortName: String,
    val cardBrands: String,
    val appId: String,
    val address: AddressEntity
)
