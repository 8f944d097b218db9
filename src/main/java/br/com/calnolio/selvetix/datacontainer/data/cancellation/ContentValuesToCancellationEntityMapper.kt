/*
 * Builds a CancellationEntity from ContentValues whose keys match the column names. A missing
 * cancellation_id gives a null id, so Room generates one.
 */
@file:JvmMultifileClass
@file:JvmName("CancellationMappersKt")

package br.com.calnolio.selvetix.datacontainer.data.cancellation

import android.content.ContentValues

internal val contentValuesToCancellationEntityMapper: ContentValues.() -> CancellationEntity = {
    CancellationEntity(
        id = getAsLong("cancellation_id"),
        atk = getAsString("cancellation_atk"),
        dateTime = getAsString("cancellation_date_time"),
        amount = getAsString("cancellation_amount")
    )
}
