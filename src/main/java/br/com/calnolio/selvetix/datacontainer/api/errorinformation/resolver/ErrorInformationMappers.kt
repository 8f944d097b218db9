/*
 * Converts between ErrorInformation and the error_information_* columns. The command mapper builds
 * ContentValues for insert, and the query mapper reads the Cursor's current row back into an
 * object. Both sides must keep the same column names and date text, written with format() and
 * parsed with toDate().
 */
package br.com.calnolio.selvetix.datacontainer.api.errorinformation.resolver

import android.content.ContentValues
import android.database.Cursor
import br.com.calnolio.selvetix.datacontainer.api.errorinformation.ErrorInformation
import br.com.calnolio.selvetix.datacontainer.api.resolver.format
import br.com.calnolio.selvetix.datacontainer.api.resolver.toDate

/**
 * Transform an @ErrorInformation to @ContentValues.
 *
 */
internal val errorInformationCommandMapper: ErrorInformation.() -> ContentValues = {
    ContentValues().apply {
        put("error_information_code", code)
        put("error_information_transaction_id", transactionId)
        put("error_information_message", message)
        // getErrorInformation compares this stored text against bounds formatted the same way.
        put("error_information_date_time", dateTime.format())
    }
}

/**
 * Transform a Cursor to an @ErrorInformation
 *
 */
internal val errorInformationQueryMapper: Cursor.() -> ErrorInformation = {
    val code = getString(getColumnIndex("error_information_code"))

    val transactionId = getLong(getColumnIndex("error_information_transaction_id"))

    val message = getString(getColumnIndex("error_information_message"))

    val dateTime = getString(getColumnIndex("error_information_date_time"))
        .toDate()

    ErrorInformation(code, transactionId, message, dateTime)
}
