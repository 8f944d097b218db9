/*
 * Lists the authorization columns as a projection, in the same order as the insert in
 * AuthorizationDao_Impl.
 */
package br.com.calnolio.selvetix.datacontainer.api.authorization

object AuthorizationContract {
    object Authorization {
        val columnsProjection = arrayOf(
            "authorization_id",
            "authorization_transaction_id",
            "authorization_atk",
            "authorization_amount_authorized",
            "authorization_code",
            "authorization_date_time"
        )
    }
}
