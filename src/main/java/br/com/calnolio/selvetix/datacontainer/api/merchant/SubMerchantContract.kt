/*
 * Lists the twelve sub-merchant columns as a query projection: the id, the parent stone code that
 * links it to a merchant, tax and registration identifiers, the MCC and a seven-part address.
 */
package br.com.calnolio.selvetix.datacontainer.api.merchant

object SubMerchantContract {
    object SubMerchant {
        val columnsProjection = arrayOf(
            "sub_merchant_id",
            "sub_merchant_parent_stone_code",
            "sub_merchant_tax_identification_number",
            "sub_merchant_registered_identifier",
            "sub_merchant_mcc",
            "sub_merchant_street",
            "sub_merchant_number",
            "sub_merchant_complement",
            "sub_merchant_neighborhood",
            "sub_merchant_zip_code",
            "sub_merchant_city",
            "sub_merchant_state"
        )
    }
}
