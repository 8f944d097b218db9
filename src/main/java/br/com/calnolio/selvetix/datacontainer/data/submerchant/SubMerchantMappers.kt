/*
 * Two extension-lambda mappers build a SubMerchantEntity with a nested AddressEntity, one from a
 * ContentValues bundle and one from the current row of a Cursor. Both read the same
 * "sub_merchant_"-prefixed keys, so renaming a column means changing both mappers. AddressEntity
 * takes its arguments by position in the order street, number, complement, neighbourhood, zip
 * code, city, state. SubMerchantEntity takes id, parent stone code, tax identification number,
 * registered identifier, mcc, then the address.
 */
package br.com.calnolio.selvetix.datacontainer.data.submerchant

import android.content.ContentValues
import android.database.Cursor
import br.com.calnolio.selvetix.datacontainer.data.merchant.AddressEntity

/**
 * Reads every field by key from the receiver ContentValues; the neighbourhood key is spelled
 * "neighborhood", unlike the local name.
 */
internal val contentValuesToSubMerchant: ContentValues.() -> SubMerchantEntity = {
    val state = getAsString("sub_merchant_state")
    val city = getAsString("sub_merchant_city")
    val street = getAsString("sub_merchant_street")
    val number = getAsString("sub_merchant_number")
    val neighbourhood = getAsString("sub_merchant_neighborhood")
    val zipCode = getAsString("sub_merchant_zip_code")
    val complement = getAsString("sub_merchant_complement")

    val address = AddressEntity(
        street,
        number,
        complement,
        neighbourhood,
        zipCode,
        city,
        state
    )

    SubMerchantEntity(
        getAsLong("sub_merchant_id"),
        getAsString("sub_merchant_parent_stone_code"),
        getAsString("sub_merchant_tax_identification_number"),
        getAsString("sub_merchant_registered_identifier"),
        getAsString("sub_merchant_mcc"),
        address
    )
}

/**
 * Reads only the row the cursor currently points at, so the caller must move the cursor onto a row
 * before invoking it. Column indexes are looked up by name on each call.
 */
internal val cursorToSubMerchantMapper: Cursor.() -> SubMerchantEntity = {
    val street = getString(getColumnIndex("sub_merchant_street"))
    val number = getString(getColumnIndex("sub_merchant_number"))
    val complement = getString(getColumnIndex("sub_merchant_complement"))
    val neighbourhood = getString(getColumnIndex("sub_merchant_neighborhood"))
    val zipCode = getString(getColumnIndex("sub_merchant_zip_code"))
    val city = getString(getColumnIndex("sub_merchant_city"))
    val state = getString(getColumnIndex("sub_merchant_state"))

    val address = AddressEntity(
        street,
        number,
        complement,
        neighbourhood,
        zipCode,
        city,
        state
    )

    SubMerchantEntity(
        getLong(getColumnIndex("sub_merchant_id")),
        getString(getColumnIndex("sub_merchant_parent_stone_code")),
        getString(getColumnIndex("sub_merchant_tax_identification_number")),
        getString(getColumnIndex("sub_merchant_registered_identifier")),
        getString(getColumnIndex("sub_merchant_mcc")),
        address
    )
}
