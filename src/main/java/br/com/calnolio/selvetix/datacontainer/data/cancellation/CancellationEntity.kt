package br.com.calnolio.selvetix.datacontainer.data.cancellation

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "cancellation"
)
/**
 * id is null for new rows so Room generates it.
 */
data class CancellationEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long?,
    val atk: String,
    val amount: String,
    @ColumnInfo(name = "date_time")
    val dateTime: String
)
