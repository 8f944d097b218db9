/*
 * Defines the Room table authorizations, with one row per authorization linked to a transaction by
 * id, and amounts and timestamps stored as strings.
 */
package br.com.calnolio.selvetix.datacontainer.data.authorization

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "authorizations")
data class AuthorizationEntity(
        @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "authorization_id")
        val id: Long?,
        @ColumnInfo(name = "authorization_transaction_id")
        val transactionId: Long,
        @ColumnInfo(name = "authorization_atk", index = true)
        val atk: String,
        @ColumnInfo(name = "authorization_amount_authorized")
        val amountAuthorized: String,
        @ColumnInfo(name = "authorization_code")
        val authorizationCode: String,
        @ColumnInfo(name = "authorization_date_time")
        val dateTime: String
)
