/*
 * Room table row recording one error: a code and message tied to a transaction id, with its
 * date-time kept as text.
 */
package br.com.calnolio.selvetix.datacontainer.data.errorinformation

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A null id lets Room autogenerate the key on insert.
 */
@Entity(tableName = "error_informations")
data class ErrorInformationEntity (
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "error_information_id") val id : Long?,
    @ColumnInfo(name = "error_information_code") val code: String,
    @ColumnInfo(name = "error_information_transaction_id") val transactionId : Long,
    @ColumnInfo(name = "error_information_message") val message: String,
    @ColumnInfo(name = "error_information_date_time") val dateTime: String
)
