/*
 * Turns ContentValues and database cursors into AuthorizationEntity, using the same column names
 * the entity declares, so provider input and query output share one key scheme.
 */
package br.com.calnolio.selvetix.datacontainer.data.authorization

import android.content.ContentValues
import android.database.Cursor

/**
 * A missing key gives null; id may be null, but a null in any other field fails when the entity is
 * built.
 */
val contentValuesToAuthorizationMapper: ContentValues.() -> AuthorizationEntity = {
    AuthorizationEntity(
            id = getAsLong("authorization_id"),
            transactionId = getAsLong("authorization_transaction_id"),
            amountAuthorized = getAsString("authorization_amount_authorized"),
            atk = getAsString("authorization_atk"),
            authorizationCode = getAsString("authorization_code"),
            dateTime = getAsString("authorization_date_time")
    )
}

/**
 * The cursor must already be on a row, and every authorization column must be in the projection,
 * because getColumnIndex returns -1 for an absent column.
 */
val cursorToAuthorizationMapper: Cursor.() -> AuthorizationEntity = {
    AuthorizationEntity(
            id = getLong(getColumnIndex("authorization_id")),
            amountAuthorized = getString(getColumnIndex("authorization_amount_authorized")),
            atk = getString(getColumnIndex("authorization_atk")),
            authorizationCode = getString(getColumnIndex("authorization_code")),
            dateTime = getString(getColumnIndex("authorization_date_time")),
            transactionId = getLong(getColumnIndex("authorization_transaction_id"))
    )
}
