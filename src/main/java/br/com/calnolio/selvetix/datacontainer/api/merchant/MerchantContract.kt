/*
 * MerchantContract holds the table name, resource paths and prefixed column names for merchant
 * data. The nested Merchant object implements Android's BaseColumns. Merchant's projection lists
 * its own thirteen columns and then the seven address columns, so a query using it returns the
 * address columns last.
 */
package br.com.calnolio.selvetix.datacontainer.api.merchant

import android.provider.BaseColumns

/**
 * All column names carry the "merchant_" prefix.
 */
object MerchantContract {
	
	const val PREFIX = "merchant_"
	
	const val DEFAULT_ACQUIRER_CODE = "08"
	
	object Merchant : BaseColumns {
		const val TABLE_NAME = "merchants"
		
		const val RESOURCE_PATH = "merchant/"
		/**
		 * Evaluates to "merchant/#".
		 */
		const val RESOURCE_PATH_WITH_ID = "$RESOURCE_PATH#"
		
		const val ID = "${PREFIX}id"
		const val ACQUIRER_CODE = "${PREFIX}acquirer_code"
		const val STONE_CODE = "${PREFIX}stone_code"
		const val SAK = "${PREFIX}sak"
		const val DISPLAY_NAME = "${PREFIX}display_name"
		const val MCC = "${PREFIX}mcc"
		const val TAX_IDENTIFICATION_TYPE = "${PREFIX}tax_identification_type"
		const val TAX_IDENTIFICATION_NUMBER = "${PREFIX}tax_identification_number"
		const val CURRENCY_CODE = "${PREFIX}currency_code"
		const val PHONE_NUMBER = "${PREFIX}phone_number"
		const val EMAIL = "${PREFIX}email"
		const val SHORT_NAME = "${PREFIX}short_name"
		const val CARD_BRANDS = "${PREFIX}card_brands"
		
		/**
		 * Inside MerchantContract, Address refers to the nested Address object, not the Parcelable
		 * data class, so this appends its seven column names.
		 */
		val columnsProjection = arrayOf(
				ID,
				ACQUIRER_CODE,
				STONE_CODE,
				SAK,
				DISPLAY_NAME,
				MCC,
				TAX_IDENTIFICATION_TYPE,
				TAX_IDENTIFICATION_NUMBER,
				CURRENCY_CODE,
				PHONE_NUMBER,
				EMAIL,
				SHORT_NAME,
				CARD_BRANDS) + Address.columnsProjection
	}
	
	object Address {
		const val STREET = "${PREFIX}street"
		const val NUMBER = "${PREFIX}number"
		const val COMPLEMENT = "${PREFIX}complement"
		const val NEIGHBORHOOD = "${PREFIX}neighborhood"
		const val ZIP_CODE = "${PREFIX}zip_code"
		const val CITY = "${PREFIX}city"
		const val STATE = "${PREFIX}state"
		
		val columnsProjection = arrayOf(
				STREET,
				NUMBER,
				COMPLEMENT,
				NEIGHBORHOOD,
				ZIP_CODE,
				CITY,
				STATE)
	}
}
