/*
 * Flattens a MerchantCommand into ContentValues keyed by merchant_ column names, which
 * MerchantDataResolver hands to the content provider insert under the merchant/ path. The nested
 * address is spread into separate columns. The card brand list is stored as a single JSON string.
 * MerchantQueryMapper reads these same column names back, so renaming a key here requires the same
 * change there.
 */
package br.com.calnolio.selvetix.datacontainer.api.merchant.resolver

import android.content.ContentValues

import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantCommand

import com.google.gson.Gson

internal object MerchantCommandMapper : (MerchantCommand) -> ContentValues {
    override fun invoke(command: MerchantCommand): ContentValues {
        return ContentValues().apply {
            this.put("merchant_stone_code", command.stoneCode)
            put("merchant_sak", command.sak)
            put("merchant_display_name", command.displayName)
            put("merchant_mcc", command.mcc)
            // Stores the enum constant's name, which MerchantQueryMapper turns back with valueOf,
            // so renaming a constant makes rows already written unreadable.
            put(
                "merchant_tax_identification_type",
                command.taxIdentificationType.name
            )
            put("merchant_tax_identification_number", command.taxIdentificationNumber)
            put("merchant_currency_code", command.currencyCode)
            put("merchant_phone_number", command.phoneNumber)
            put("merchant_email", command.email)
            put("merchant_short_name", command.shortName)
            put("merchant_acquirer_code", command.acquirerCode)
            put("merchant_street", command.address.street)
            put("merchant_number", command.address.number)
            put("merchant_complement", command.address.complement)
            put("merchant_neighborhood", command.address.neighborhood)
            put("merchant_zip_code", command.address.zipCode)
            put("merchant_city", command.address.city)
            put("merchant_state", command.address.state)
            // Serialized to JSON text here and parsed back by getListCardBrands; a new Gson
            // instance is built on every call.
            put("merchant_card_brands", Gson().toJson(command.cardBrands))
        }
    }
}
