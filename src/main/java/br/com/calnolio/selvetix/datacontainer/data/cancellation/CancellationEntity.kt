/*
 * Room entity for the cancellations table. A null id lets Room generate cancellation_id, and
 * amount and date-time are stored as text.
 */
package br.com.calnolio.selvetix.datacontainer.data.cancellation

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "cancellations"
)
data class CancellationEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "cancellation_id")
    val id: Long?,
    @ColumnInfo(name = "cancellation_atk")
    val atk: String,
    @ColumnInfo(name = "cancellation_amount")
    val amount: String,
    @ColumnInfo(name = "cancellation_date_time")
    val dateTime: String
)
