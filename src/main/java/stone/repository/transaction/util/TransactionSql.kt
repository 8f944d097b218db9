package stone.repository.transaction.util

import android.database.DatabaseUtils

/**
 * Filter keys that are not column names themselves.
 */
private val FILTER_COLUMNS = mapOf(
    "atk" to "a.authorization_atk",
    "itk" to "t.transaction_itk"
)

/**
 * " WHERE column = 'value' AND ..." for the filters (values quoted as SQL literals), or "" for none.
 */
fun Map<String, String>.buildSqlClauseWhere(): String =
    if (isEmpty()) "" else entries.joinToString(" AND ", " WHERE ") { (key, value) ->
        "${FILTER_COLUMNS[key] ?: key} = ${DatabaseUtils.sqlEscapeString(value)}"
    }

/**
 * The transactions, joined with their merchant, sub-merchant, authorization and newest
 * cancellation, that meet the condition.
 */
fun selectTransactionByWhere(where: String): String =
    "SELECT * FROM transactions t LEFT JOIN merchants m ON m.merchant_stone_code = t.transaction_stone_code LEFT JOIN subMerchants s ON s.sub_merchant_registered_identifier = t.transaction_sub_merchant_registered_identifier LEFT JOIN authorizations a ON a.authorization_transaction_id = t.transaction_id LEFT JOIN (SELECT *, MAX(cancellation_id) FROM cancellations GROUP BY cancellation_atk) AS c ON c.cancellation_atk = a.authorization_atk WHERE $where"
