/*
 * Lists the five error information columns, each prefixed error_information_, as a query
 * projection.
 */
package br.com.calnolio.selvetix.datacontainer.api.errorinformation

object ErrorInformationContract {
    object ErrorInformation {
        val columnsProjection = arrayOf(
            "error_information_id",
            "error_information_code",
            "error_information_transaction_id",
            "error_information_message",
            "error_information_date_time"
        )
    }
}
