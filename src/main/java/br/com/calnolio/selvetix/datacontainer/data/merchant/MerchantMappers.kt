/*
 * Builds a MerchantEntity, with its nested AddressEntity, either from a ContentValues set or from
 * the current row of a Cursor. Both mappers are extension-function values, so callers invoke them
 * with the source as receiver. Both use the same column-name strings, which must stay identical
 * for the two sources to fill the same fields. The paths differ in the SAK: the ContentValues
 * mapper passes it through Cypher before it enters the entity, while the Cursor mapper copies the
 * column as read.
 */
package br.com.calnolio.selvetix.datacontainer.data.merchant

import android.content.ContentValues
import android.database.Cursor

import br.com.calnolio.selvetix.datacontainer.api.merchant.resolver.getStringOrEmpty
import br.com.calnolio.selvetix.datacontainer.data.commom.Cypher

/**
 * Each value is read by key with getAsString, which yields null for an absent key. Because
 * MerchantEntity's String parameters are non-null, a missing key for any field read directly fails
 * with a NullPointerException at construction. It does not become an empty field. merchant_id goes
 * through getAsLong into the nullable id, so a set without that key maps to id = null. Card brands
 * are the exception that tolerates absence: orEmpty turns a missing merchant_card_brands into an
 * empty string. Cypher.encrypt receives the column name merchant_sak along with the raw value.
 * Address values are passed by position, so their order must match AddressEntity's constructor.
 */
internal val contentValuesToMerchantMapper: ContentValues.() -> MerchantEntity = {
    val merchantStreetColumn = "merchant_street"
    val merchantNumberColumn = "merchant_number"
    val merchantComplementColumn = "merchant_complement"
    val merchantNeighborhoodColumn = "merchant_neighborhood"
    val merchantZipCodeColumn = "merchant_zip_code"
    val merchantCityColumn = "merchant_city"
    val merchantStateColumn = "merchant_state"

    val merchantIdColumn = "merchant_id"
    val merchantAcquirerCodeColumn = "merchant_acquirer_code"
    val merchantStoneCodeColumn = "merchant_stone_code"
    val merchantSakColumn = "merchant_sak"
    val merchantDisplayNameColumn = "merchant_display_name"
    val merchantMccColumn = "merchant_mcc"
    val merchantTaxIdentificationTypeColumn = "merchant_tax_identification_type"
    val merchantTaxIdentificationNumberColumn = "merchant_tax_identification_number"
    val merchantCurrencyCodeColumn = "merchant_currency_code"
    val merchantPhoneNumberColumn = "merchant_phone_number"
    val merchantEmailColumn = "merchant_email"
    val merchantShortNameColumn = "merchant_short_name"
    val merchantCardBrandsColumn = "merchant_card_brands"
    val applicationIdColumn = "application_id"

    val address = AddressEntity(
        getAsString(merchantStreetColumn),
        getAsString(merchantNumberColumn),
        getAsString(merchantComplementColumn),
        getAsString(merchantNeighborhoodColumn),
        getAsString(merchantZipCodeColumn),
        getAsString(merchantCityColumn),
        getAsString(merchantStateColumn)
    )

    val cardBrands = getAsString(merchantCardBrandsColumn).orEmpty()


    MerchantEntity(
        id = getAsLong(merchantIdColumn),
        taxIdentificationNumber = getAsString(merchantTaxIdentificationNumberColumn),
        mcc = getAsString(merchantMccColumn),
        acquirerCode = getAsString(merchantAcquirerCodeColumn),
        currencyCode = getAsString(merchantCurrencyCodeColumn),
        displayName = getAsString(merchantDisplayNameColumn),
        email = getAsString(merchantEmailColumn),
        phoneNumber = getAsString(merchantPhoneNumberColumn),
        // The SAK is kept encrypted in the entity
        sak = Cypher.encrypt(
            merchantSakColumn,
            getAsString(merchantSakColumn)
        ),
        shortName = getAsString(merchantShortNameColumn),
        stoneCode = getAsString(merchantStoneCodeColumn),
        taxIdentificationType = getAsString(merchantTaxIdentificationTypeColumn),
        address = address,
        cardBrands = cardBrands,
        appId = getAsString(applicationIdColumn)
    )
}

/**
 * The cursor must already be positioned on a row; this reads only that row and never moves it.
 * Each column is found by name with getColumnIndex, which returns -1 when the projection lacks
 * that name, so the feeding query has to select every column listed here. merchant_id is read with
 * getLong, which returns a primitive long, so id is never null on this path, unlike the
 * ContentValues path. A column whose getString result is null fails the entity's non-null
 * parameter check. The SAK is copied as stored, with no Cypher call. Card brands go through
 * getStringOrEmpty, which takes the column name instead of an index.
 */
internal val cursorToMerchantMapper: Cursor.() -> MerchantEntity = {
    val streetColumn = "merchant_street"
    val numberColumn = "merchant_number"
    val complementColumn = "merchant_complement"
    val neighborhoodColumn = "merchant_neighborhood"
    val zipCodeColumn = "merchant_zip_code"
    val cityColumn = "merchant_city"
    val stateColumn = "merchant_state"

    val merchantIdColumn = "merchant_id"
    val acquirerCodeColumn = "merchant_acquirer_code"
    val stoneCodeColumn = "merchant_stone_code"
    val sakColumn = "merchant_sak"
    val displayNameColumn = "merchant_display_name"
    val mccColumn = "merchant_mcc"
    val taxIdentificationTypeColumn = "merchant_tax_identification_type"
    val taxIdentificationNumberColumn = "merchant_tax_identification_number"
    val currencyCodeColumn = "merchant_currency_code"
    val phoneNumberColumn = "merchant_phone_number"
    val emailColumn = "merchant_email"
    val shortNameColumn = "merchant_short_name"
    val cardBrandsColumn = "merchant_card_brands"
    val applicationIdColumn = "application_id"

    val address = AddressEntity(
        getString(getColumnIndex(streetColumn)),
        getString(getColumnIndex(numberColumn)),
        getString(getColumnIndex(complementColumn)),
        getString(getColumnIndex(neighborhoodColumn)),
        getString(getColumnIndex(zipCodeColumn)),
        getString(getColumnIndex(cityColumn)),
        getString(getColumnIndex(stateColumn))
    )

    MerchantEntity(
        id = getLong(getColumnIndex(merchantIdColumn)),
        acquirerCode = getString(getColumnIndex(acquirerCodeColumn)),
        stoneCode = getString(getColumnIndex(stoneCodeColumn)),
        sak = getString(getColumnIndex(sakColumn)),
        displayName = getString(getColumnIndex(displayNameColumn)),
        mcc = getString(getColumnIndex(mccColumn)),
        taxIdentificationType = getString(getColumnIndex(taxIdentificationTypeColumn)),
        taxIdentificationNumber = getString(getColumnIndex(taxIdentificationNumberColumn)),
        currencyCode = getString(getColumnIndex(currencyCodeColumn)),
        phoneNumber = getString(getColumnIndex(phoneNumberColumn)),
        email = getString(getColumnIndex(emailColumn)),
        shortName = getString(getColumnIndex(shortNameColumn)),
        cardBrands = getStringOrEmpty(cardBrandsColumn),
        appId = getString(getColumnIndex(applicationIdColumn)),
        address = address
    )
}
