/*
 * Reads the cursor's current row into a SubMerchantQuery, the read-side counterpart of
 * SubMerchantCommandMapper. It adds the stored sub_merchant_id to the written fields and leaves
 * cursor positioning to the caller.
 */
package br.com.calnolio.selvetix.datacontainer.api.merchant.resolver

import android.database.Cursor

import br.com.calnolio.selvetix.datacontainer.api.merchant.Address
import br.com.calnolio.selvetix.datacontainer.api.merchant.SubMerchantQuery

internal object SubMerchantQueryMapper : (Cursor) -> SubMerchantQuery {
    override fun invoke(cursor: Cursor): SubMerchantQuery {
        // Each column is looked up by name with no check for a -1 index, so the cursor must
        // contain all of them. The arguments are named, so their order here differing from the
        // constructor's is harmless.
        val address = Address(
            number = cursor.getString(cursor.getColumnIndex("sub_merchant_number")),
            complement = cursor.getString(cursor.getColumnIndex("sub_merchant_complement")),
            neighborhood = cursor.getString(cursor.getColumnIndex("sub_merchant_neighborhood")),
            street = cursor.getString(cursor.getColumnIndex("sub_merchant_street")),
            zipCode = cursor.getString(cursor.getColumnIndex("sub_merchant_zip_code")),
            city = cursor.getString(cursor.getColumnIndex("sub_merchant_city")),
            state = cursor.getString(cursor.getColumnIndex("sub_merchant_state"))
        )

        // sub_merchant_id has no counterpart in SubMerchantCommandMapper, so it comes from the
        // stored row rather than from the command that created it.
        return SubMerchantQuery(
            id = cursor.getLong(cursor.getColumnIndex("sub_merchant_id")),
            registeredIdentifier = cursor.getString(
                cursor.getColumnIndex("sub_merchant_registered_identifier")
            ),
            parentStoneCode = cursor.getString(
                cursor.getColumnIndex("sub_merchant_parent_stone_code")
            ),
            taxIdentificationNumber = cursor.getString(
                cursor.getColumnIndex("sub_merchant_tax_identification_number")
            ),
            mcc = cursor.getString(cursor.getColumnIndex("sub_merchant_mcc")),
            address = address
        )
    }
}
