/*
 * Builds a TransactionEntity, with its nested CardEntity and CardHolderEntity, from one of two
 * sources: a ContentValues map or the current row of a Cursor. Both mappers read the same set of
 * column names, so a column renamed in one must also be renamed in the other. The two
 * getBooleanWithDefault extensions are used only for the emergency-aid flag, which becomes false
 * when that column is absent from either source. No state is shared; each call maps a single
 * input.
 */
package br.com.calnolio.selvetix.datacontainer.data.transaction

import android.content.ContentValues
import android.database.Cursor

/**
 * Each field is looked up by key through the typed ContentValues getters, which give null for a
 * key that is not present. The resulting TransactionEntity carries whatever nulls the map lacked.
 * The exception is isEmergencyAid, which falls back to false.
 */
val contentValuesToTransactionEntityMapper: (ContentValues) -> TransactionEntity = { values ->
    TransactionEntity(
        id = values.getAsLong("transaction_id"),
        amount = values.getAsString("transaction_amount"),
        itk = values.getAsString("transaction_itk"),
        orderId = values.getAsString("transaction_order_id"),
        isCaptured = values.getAsBoolean("transaction_is_captured"),
        pinpadUsed = values.getAsString("transaction_pinpad_used"),
        instalmentCount = values.getAsInteger("transaction_instalment_count"),
        instalmentType = values.getAsString("transaction_instalment_type"),
        arqc = values.getAsString("transaction_arqc"),
        dateTime = values.getAsString("transaction_date_time"),
        transactionReference = values.getAsString("transaction_reference"),
        paymentBusinessModel = values.getAsString("transaction_payment_business_model"),
        signature = values.getAsString("transaction_signature"),
        stoneCode = values.getAsString("transaction_stone_code"),
        subMerchantRegisteredIdentifier = values.getAsString("transaction_sub_merchant_registered_identifier"),
        isEmergencyAid = values.getBooleanWithDefault("transaction_is_emergency_aid", false),
        appIdentification = values.getAsString("application_id"),
        status = values.getAsString("transaction_status"),
        card = CardEntity(
                pan = values.getAsString("transaction_card_pan"),
            aid = values.getAsString("transaction_card_aid"),
            cvm = values.getAsString("transaction_card_cvm"),
            cardholderName = values.getAsString("transaction_cardholder_name"),
            cardholderNameExtended = values.getAsString("transaction_cardholder_name_extended"),
            transactionType = values.getAsString("transaction_card_transaction_type"),
            voucherType = values.getAsString("transaction_card_voucher_type"),
            appLabel = values.getAsString("transaction_card_app_label"),
            brand = values.getAsInteger("transaction_card_brand"),
            accountBalance = values.getAsString("transaction_card_account_balance"),
            entryMode = values.getAsString("transaction_card_entry_mode"),
            serviceCode = values.getAsString("transaction_card_service_code"),
            cardHolder = CardHolderEntity(
                email = values.getAsString("transaction_cardholder_email")
            )
        )
    )
}

/**
 * Reads the row the cursor currently points at, so the caller must move the cursor to a valid row
 * first. Column positions are looked up by name for every field on each call. The card's
 * serviceCode comes after cardHolder here, but named arguments make that order irrelevant.
 */
val cursorToTransactionMapper: (Cursor) -> TransactionEntity = { cursor ->
    TransactionEntity(
        id = cursor.getLong(cursor.getColumnIndex("transaction_id")),
        amount = cursor.getString(cursor.getColumnIndex("transaction_amount")),
        itk = cursor.getString(cursor.getColumnIndex("transaction_itk")),
        orderId = cursor.getString(cursor.getColumnIndex("transaction_order_id")),
        isCaptured = cursor.getInt(cursor.getColumnIndex("transaction_is_captured")) == 1,
        pinpadUsed = cursor.getString(cursor.getColumnIndex("transaction_pinpad_used")),
        instalmentCount = cursor.getInt(cursor.getColumnIndex("transaction_instalment_count")),
        instalmentType = cursor.getString(cursor.getColumnIndex("transaction_instalment_type")),
        arqc = cursor.getString(cursor.getColumnIndex("transaction_arqc")),
        dateTime = cursor.getString(cursor.getColumnIndex("transaction_date_time")),
        transactionReference = cursor.getString(cursor.getColumnIndex("transaction_reference")),
        paymentBusinessModel = cursor.getString(cursor.getColumnIndex("transaction_payment_business_model")),
        signature = cursor.getString(cursor.getColumnIndex("transaction_signature")),
        stoneCode = cursor.getString(cursor.getColumnIndex("transaction_stone_code")),
        subMerchantRegisteredIdentifier = cursor.getString(cursor.getColumnIndex("transaction_sub_merchant_registered_identifier")),
        isEmergencyAid = cursor.getBooleanWithDefault("transaction_is_emergency_aid", false),
        appIdentification = cursor.getString(cursor.getColumnIndex("application_id")),
        status = cursor.getString(cursor.getColumnIndex("transaction_status")),
        card = CardEntity(
            pan = cursor.getString(cursor.getColumnIndex("transaction_card_pan")),
            aid = cursor.getString(cursor.getColumnIndex("transaction_card_aid")),
            cvm = cursor.getString(cursor.getColumnIndex("transaction_card_cvm")),
            cardholderName = cursor.getString(cursor.getColumnIndex("transaction_cardholder_name")),
            cardholderNameExtended = cursor.getString(cursor.getColumnIndex("transaction_cardholder_name_extended")),
            transactionType = cursor.getString(cursor.getColumnIndex("transaction_card_transaction_type")),
            voucherType = cursor.getString(cursor.getColumnIndex("transaction_card_voucher_type")),
            appLabel = cursor.getString(cursor.getColumnIndex("transaction_card_app_label")),
            brand = cursor.getInt(cursor.getColumnIndex("transaction_card_brand")),
            accountBalance = cursor.getString(cursor.getColumnIndex("transaction_card_account_balance")),
            entryMode = cursor.getString(cursor.getColumnIndex("transaction_card_entry_mode")),
            cardHolder = CardHolderEntity(
                email = cursor.getString(cursor.getColumnIndex("transaction_cardholder_email"))
            ),
            serviceCode = cursor.getString(cursor.getColumnIndex("transaction_card_service_code"))
        )
    )
}


/**
 * Returns the stored Boolean when one converts, and defaultValue otherwise. For example, a map
 * without the key gives null from getAsBoolean, and passing false then yields false.
 */
fun ContentValues.getBooleanWithDefault(columnName: String, defaultValue: Boolean): Boolean =
    getAsBoolean(columnName) ?: defaultValue

// Falls back to defaultValue when the column doesn't exist in the cursor.
fun Cursor.getBooleanWithDefault(columnName: String, defaultValue: Boolean): Boolean = try {
    // Unlike the getColumnIndex calls in the cursor mapper, getColumnIndexOrThrow throws for an
    // absent column, and that exception is what triggers the fallback. Only an integer value of
    // exactly 1 reads as true: 1 gives true, while 0 or 2 give false.
    getInt(getColumnIndexOrThrow(columnName)) == 1
} catch (e: IllegalArgumentException) {
    // Reached only when the column name is not in the cursor's projection. A column that is
    // present is always read as an integer, so it never reaches this branch.
    defaultValue
}
