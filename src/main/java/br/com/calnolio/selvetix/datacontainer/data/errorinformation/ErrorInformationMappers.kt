/*
 * Two functions build an ErrorInformationEntity, one from ContentValues, which the provider's
 * insert uses, and one from the current row of a Cursor. Both read each field by the entity's
 * column names.
 */
package br.com.calnolio.selvetix.datacontainer.data.errorinformation

import android.content.ContentValues
import android.database.Cursor

/**
 * A missing id key gives a null id, so Room generates it. A missing code, transaction id, message
 * or date key gives null for a non-null field, which fails here.
 */
val contentValuesToErrorInformationEntityMapper: (ContentValues) -> ErrorInformationEntity = {
    ErrorInformationEntity(
        id = it.getAsLong("error_information_id"),
        code = it.getAsString("error_information_code"),
        transactionId = it.getAsLong("error_information_transaction_id"),
        message = it.getAsString("error_information_message"),
        dateTime = it.getAsString("error_information_date_time")
    )
}

/**
 * Reads only the row at the cursor's current position, so the caller must move the cursor onto a
 * row first.
 */
val cursorToErrorInformationEntityMapper: (Cursor) -> ErrorInformationEntity = {
    ErrorInformationEntity(
        id = it.getLong(it.getColumnIndex("error_information_id")),
        code = it.getString(it.getColumnIndex("error_information_code")),
        transactionId = it.getLong(it.getColumnIndex("error_information_transaction_id")),
        message = it.getString(it.getColumnIndex("error_information_message")),
        dateTime = it.getString(it.getColumnIndex("error_information_date_time"))
    )
}
