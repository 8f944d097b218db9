/*
 * Defines the Room table row for a transaction needing reversal, holding its transaction id,
 * reason text, reason code and date-time as a string.
 */
package br.com.calnolio.selvetix.datacontainer.data.reversal

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = TABLE_NAME)
data class ReversalRequiredEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long?,
    @ColumnInfo(name = REVERSAL_REQUIRED_TRANSACTION_ID)
    val transactionId: Long,
    @ColumnInfo(name = REVERSAL_REQUIRED_REASON)
    val reason: String,
    @ColumnInfo(name = REVERSAL_REQUIRED_DATE_TIME)
    val dateTime: String,
    @ColumnInfo(name = REVERSAL_REQUIRED_REASON_CODE)
    val reasonCode: Int
)
