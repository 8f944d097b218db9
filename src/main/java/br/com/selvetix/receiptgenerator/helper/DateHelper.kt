/*
 * Turns a Date into display text using one of the shared date or time patterns above.
 */
package br.com.selvetix.receiptgenerator.helper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateHelper {
    const val PATTERN_DATE_DDMMYYYYHHMM = "dd/MM/yyyy • HH:mm"
    const val PATTERN_DATE_DDMMYYYY = "dd/MM/yyyy"
    const val PATTERN_DATE_HHMM = "HH:mm"

    fun formatDateToString(date: Date, pattern: String): String {
        // A new formatter is built on each call, so callers never share formatter state.
        val simpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
        return simpleDateFormat.format(date)
    }
}
