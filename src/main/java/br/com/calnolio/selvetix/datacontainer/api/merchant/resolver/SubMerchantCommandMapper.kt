/*
 * Flattens a SubMerchantCommand into ContentValues with sub_merchant_ column names for insertion
 * under sub_merchant/, spreading the address into separate columns. SubMerchantQueryMapper reads
 * these names back, so the two must change together.
 */
package br.com.calnolio.selvetix.datacontainer.api.merchant.resolver

import android.content.ContentValues

import br.com.calnolio.selvetix.datacontainer.api.merchant.SubMerchantCommand

internal object SubMerchantCommandMapper : (SubMerchantCommand) -> ContentValues {
    override fun invoke(subMerchant: SubMerchantCommand): ContentValues {
        return ContentValues().apply {
            // getSubMerchants finds sub-merchants by comparing this column with a parent stone
            // code, so this value is what ties the row to its merchant.
            put("sub_merchant_parent_stone_code", subMerchant.parentStoneCode)
            put(
                "sub_merchant_tax_identification_number",
                subMerchant.taxIdentificationNumber
            )
            put(
                "sub_merchant_registered_identifier",
                subMerchant.registeredIdentifier
            )
            // Unlike merchants, no display name, tax identification type or card brands are
            // written for a sub-merchant.
            put("sub_merchant_mcc", subMerchant.mcc)
            put("sub_merchant_street", subMerchant.address.street)
            put("sub_merchant_number", subMerchant.address.number)
            put("sub_merchant_complement", subMerchant.address.complement)
            put("sub_merchant_neighborhood", subMerchant.address.neighborhood)
            put("sub_merchant_zip_code", subMerchant.address.zipCode)
            put("sub_merchant_city", subMerchant.address.city)
            put("sub_merchant_state", subMerchant.address.state)
        }
    }
}
