/*
 * Row shapes for the probe_requests and probe_requirements tables. Each column is named with its
 * table's prefix, so the mappers and the insert statements can address it by a single key.
 */
package br.com.calnolio.selvetix.datacontainer.data.probe

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A null id leaves the key to SQLite on insert, which is what happens when the mapper finds no id
 * in the caller's values.
 */
@Entity(tableName = "probe_requests")
data class ProbeRequestEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "probe_request_id") val id: Long?,
    @ColumnInfo(name = "probe_request_transaction_id") val transactionId: Long,
    @ColumnInfo(name = "probe_request_status") val status: String,
    @ColumnInfo(name = "probe_request_date_time") val dateTime: String
)

@Entity(tableName = "probe_requirements")
data class ProbeRequiredEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "probe_required_id") val id: Long?,
    @ColumnInfo(name = "probe_required_transaction_id") val transactionId: Long,
    @ColumnInfo(name = "probe_required_reason") val reason: String,
    @ColumnInfo(name = "probe_required_date_time") val dateTime: String,
    @ColumnInfo(name = "probe_required_reason_code") val reasonCode: Int
)
