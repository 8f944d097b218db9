/*
 * Builds a MerchantQuery from the cursor's current row, reading each column by its merchant_ name.
 * It is the read-side counterpart of MerchantCommandMapper, plus the merchant_id of the stored
 * row. The cursor must already be positioned on a row; this mapper never moves it, so the caller
 * drives iteration.
 */
package br.com.calnolio.selvetix.datacontainer.api.merchant.resolver

import android.database.Cursor

import br.com.calnolio.selvetix.datacontainer.api.merchant.Address
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantQuery
import br.com.calnolio.selvetix.datacontainer.api.merchant.TaxIdentificationType

internal object MerchantQueryMapper : (Cursor) -> MerchantQuery {
    override fun invoke(cursor: Cursor): MerchantQuery {
        // These columns are looked up by raw index with no check for the -1 that getColumnIndex
        // gives for a missing column, so the cursor is expected to include every one of them.
        val address = Address(
            street = cursor.getString(cursor.getColumnIndex("merchant_street")),
            number = cursor.getString(cursor.getColumnIndex("merchant_number")),
            complement = cursor.getString(cursor.getColumnIndex("merchant_complement")),
            neighborhood = cursor.getString(cursor.getColumnIndex("merchant_neighborhood")),
            zipCode = cursor.getString(cursor.getColumnIndex("merchant_zip_code")),
            city = cursor.getString(cursor.getColumnIndex("merchant_city")),
            state = cursor.getString(cursor.getColumnIndex("merchant_state"))
        )

        // The tax identification type is stored as the enum name; valueOf throws
        // IllegalArgumentException when the stored text matches no constant. Card brands are the
        // only column read through getStringOrEmpty, so a cursor lacking that column yields an
        // empty list instead of failing. For example, a stored value of "[]" parses to an empty
        // list as well.
        return MerchantQuery(
            id = cursor.getLong(cursor.getColumnIndex("merchant_id")),
            acquirerCode = cursor.getString(cursor.getColumnIndex("merchant_acquirer_code")),
            stoneCode = cursor.getString(cursor.getColumnIndex("merchant_stone_code")),
            sak = cursor.getString(cursor.getColumnIndex("merchant_sak")),
            displayName = cursor.getString(cursor.getColumnIndex("merchant_display_name")),
            mcc = cursor.getString(cursor.getColumnIndex("merchant_mcc")),
            taxIdentificationType = TaxIdentificationType.valueOf(
                cursor.getString(
                    cursor.getColumnIndex("merchant_tax_identification_type")
                )
            ),
            taxIdentificationNumber = cursor.getString(cursor.getColumnIndex("merchant_tax_identification_number")),
            currencyCode = cursor.getString(cursor.getColumnIndex("merchant_currency_code")),
            phoneNumber = cursor.getString(cursor.getColumnIndex("merchant_phone_number")),
            email = cursor.getString(cursor.getColumnIndex("merchant_email")),
            shortName = cursor.getString(cursor.getColumnIndex("merchant_short_name")),
            address = address,
            cardBrands = getListCardBrands(cursor.getStringOrEmpty("merchant_card_brands"))
        )
    }
}
