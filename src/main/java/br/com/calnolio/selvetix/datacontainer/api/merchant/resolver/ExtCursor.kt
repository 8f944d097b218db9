/*
 * Reads a string column by name, returning an empty string when the cursor has no such column.
 */
package br.com.calnolio.selvetix.datacontainer.api.merchant.resolver

import android.database.Cursor

fun Cursor.getStringOrEmpty(col: String): String {
    return getColumnIndex(col).let {
        if (it != -1) getString(it) else ""
    }
}
