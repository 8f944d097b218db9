/*
 * Defines the Room table for reversal requests, with one row per request linked to a transaction
 * id.
 */
package br.com.calnolio.selvetix.datacontainer.data.reversal

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A null id on insert lets Room generate reversal_request_id; these column names are the keys the
 * reversal mappers read.
 */
@Entity(tableName = TableNames.REVERSAL_REQUEST_TABLE)
data class ReversalRequestEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "reversal_request_id") val id: Long?,
    @ColumnInfo(name = "reversal_request_transaction_id") val transactionId: Long,
    @ColumnInfo(name = "reversal_request_status") val status: String,
    @ColumnInfo(name = "reversal_request_date_time") val dateTime: String
)
