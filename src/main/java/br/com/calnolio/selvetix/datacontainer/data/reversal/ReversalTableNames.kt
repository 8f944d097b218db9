/*
 * Names the reversal tables and the reversal_requirements columns as constants that match the
 * reversal requirement insert.
 */
package br.com.calnolio.selvetix.datacontainer.data.reversal

object TableNames {
    const val REVERSAL_REQUEST_TABLE = "reversal_requests"
}

/**
 * As a top-level constant this is the requirements table, separate from the request table in
 * TableNames.
 */
const val TABLE_NAME = "reversal_requirements"
const val REVERSAL_REQUIRED_TRANSACTION_ID = "reversal_required_transaction_id"
const val REVERSAL_REQUIRED_REASON = "reversal_required_reason"
const val REVERSAL_REQUIRED_DATE_TIME = "reversal_required_date_time"
const val REVERSAL_REQUIRED_REASON_CODE = "reversal_required_reason_code"
