/*
 * Maps the cursor's current row to a CancellationEntity by column name. The caller positions the
 * cursor first, and the row must include all four cancellation_ columns.
 */
@file:JvmMultifileClass
@file:JvmName("CancellationMappersKt")

package br.com.calnolio.selvetix.datacontainer.data.cancellation

import android.database.Cursor

internal val cursorToCancellationEntityMapper: Cursor.() -> CancellationEntity = {
    CancellationEntity(
        id = getLong(getColumnIndex("cancellation_id")),
        atk = getString(getColumnIndex("cancellation_atk")),
        dateTime = getString(getColumnIndex("cancellation_date_time")),
        amount = getString(getColumnIndex("cancellation_amount"))
    )
}
