/*
 * MerchantCommand gathers the values that describe a merchant, including a nested Address and a
 * list of card brands; when omitted, acquirerCode defaults to DEFAULT_ACQUIRER_CODE and cardBrands
 * to an empty list.
 */
package br.com.calnolio.selvetix.datacontainer.api.merchant

import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantContract.DEFAULT_ACQUIRER_CODE

data class MerchantCommand(
	val stoneCode: String,
	val sak: String,
	val displayName: String,
	val mcc: String,
	val taxIdentificationType: TaxIdentificationType,
	val taxIdentificationNumber: String,
	val currencyCode: String,
	val phoneNumber: String,
	val email: String,
	val shortName: String,
	val address: Address,
	val acquirerCode: String = DEFAULT_ACQUIRER_CODE,
	val cardBrands: List<CardBrand> = emptyList()
)
