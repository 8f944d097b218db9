/*
 * Turns Android Cursor rows into lists through a caller-supplied row mapper, and converts between
 * Date and strings in one fixed timestamp pattern. Both list helpers close the cursor once reading
 * ends. They differ only on a null cursor: one returns null, the other an empty list. Each date
 * helper builds a new formatter on every call.
 */
package br.com.calnolio.selvetix.datacontainer.api.resolver

import android.database.Cursor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal const val DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
private val LOCALE_BR: Locale = Locale.forLanguageTag("pt_BR")

/**
 * The mapper runs once per row, with the cursor already placed on that row, so it should read the
 * current row without moving the cursor; an empty cursor gives an empty list.
 */
internal fun <T> Cursor?.toDataListOrNull(cursorMapper: (Cursor) -> T): List<T>? {
    return this?.use {
        val dataList = mutableListOf<T>()

        if (it.moveToFirst()) {
            while (!it.isAfterLast) {
                dataList.add(cursorMapper(it))
                it.moveToNext()
            }
        }

        dataList
    }
}

internal fun <T> Cursor?.toDataList(cursorMapper: (Cursor) -> T): List<T> {
    val dataList = mutableListOf<T>()

    this?.use {
        if (it.moveToFirst()) {
            while (!it.isAfterLast) {
                dataList.add(cursorMapper(it))
                it.moveToNext()
            }
        }
    }

    return dataList
}

internal fun String.toDate(): Date {
    val formatter = SimpleDateFormat(DATE_TIME_FORMAT, LOCALE_BR)
    return formatter.parse(this) ?: throw IllegalArgumentException("Incorrect date format, should be used " +
            "format $DATE_TIME_FORMAT")
}

/**
 * A null string returns null without parsing.
 */
internal fun String?.toDateNullSafe(): Date? {
    return this?.let {
        val formatter = SimpleDateFormat(DATE_TIME_FORMAT, LOCALE_BR)
        formatter.parse(it) ?: throw IllegalArgumentException("Incorrect date format, should be used " +
                "format $DATE_TIME_FORMAT")
    }
}

internal fun Date.format(): String {
    val formatter = SimpleDateFormat(DATE_TIME_FORMAT, LOCALE_BR)
    return formatter.format(this)
}
