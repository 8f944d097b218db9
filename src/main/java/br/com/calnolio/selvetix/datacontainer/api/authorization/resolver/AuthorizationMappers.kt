/*
 * Converts between Authorization and provider rows using the authorization column names. The
 * command mapper writes each field into ContentValues, serializing the date with format. The query
 * mapper reads the same columns from the cursor's current row and parses the date with toDate. The
 * voucher mapper wraps the command mapper and adds a card balance column.
 */
package br.com.calnolio.selvetix.datacontainer.api.authorization.resolver

import android.content.ContentValues
import android.database.Cursor

import br.com.calnolio.selvetix.datacontainer.api.authorization.Authorization
import br.com.calnolio.selvetix.datacontainer.api.resolver.format
import br.com.calnolio.selvetix.datacontainer.api.resolver.toDate

internal val authorizationCommandMapper: Authorization.() -> ContentValues = {
    ContentValues().apply {
        put("authorization_transaction_id", transactionId)
        put("authorization_atk", atk)
        put("authorization_amount_authorized", amountAuthorized)
        put("authorization_code", authorizationCode)
        put("authorization_date_time", dateTime.format())
    }
}

/**
 * Reads only the current row, so the caller positions the cursor; a column missing from the
 * projection makes getColumnIndex return -1.
 */
internal val authorizationQueryMapper: Cursor.() -> Authorization = {
    val transactionId = getLong(getColumnIndex("authorization_transaction_id"))
    val atk = getString(getColumnIndex("authorization_atk"))
    val amountAuthorized = getString(getColumnIndex("authorization_amount_authorized"))
    val authorizationCode = getString(getColumnIndex("authorization_code"))
    val dateTime = getString(getColumnIndex("authorization_date_time"))
    Authorization(
            transactionId,
            atk,
            amountAuthorized,
            authorizationCode,
            dateTime.toDate())
}

// Builds a command mapper that also stores the voucher card balance
internal val voucherAuthorizationCommandMapper: (String) -> Authorization.() -> ContentValues = { cardBalance ->
    {
        authorizationCommandMapper().apply {
            put("transaction_card_account_balance", cardBalance)
        }
    }
}
