package br.com.calnolio.selvetix.datacontainer.api.cancellation.resolver

import android.content.ContentValues
import android.database.Cursor
import br.com.calnolio.selvetix.datacontainer.api.cancellation.Cancellation
import br.com.calnolio.selvetix.datacontainer.api.resolver.format
import br.com.calnolio.selvetix.datacontainer.api.resolver.toDate

/**
 * Maps a Cancellation to the ContentValues to be saved.
 */
val cancellationCommandMapper: Cancellation.() -> ContentValues = {
    ContentValues().apply {
        put("cancellation_atk", atk)
        put("cancellation_amount", amount)
        // The date is stored as text, and cancellationQueryMapper reads it back with toDate, so
        // format and toDate must agree.
        put("cancellation_date_time", dateTime.format())
    }
}

/**
 * Mapper method to get Cancellation from cursor.
 */
val cancellationQueryMapper: Cursor.() -> Cancellation = {
    val atk = getString(getColumnIndex("cancellation_atk"))
    val amount = getString(getColumnIndex("cancellation_amount"))
    val dateTime = getString(getColumnIndex("cancellation_date_time")).toDate()

    Cancellation(atk, amount, dateTime)
}

/**
 * Builds a command mapper that also stores the given card balance.
 */
val cancellationWithCardBalanceCommandMapper: (String) -> (Cancellation.() -> ContentValues) = { cardBalance: String ->
    {
        // Reuses the base mapping so both save paths write the same three columns, then adds the
        // balance.
        cancellationCommandMapper(this).also {
            it.put("cancellation_card_balance", cardBalance)
        }
    }
}
