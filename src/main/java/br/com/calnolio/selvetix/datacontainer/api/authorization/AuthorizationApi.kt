package br.com.calnolio.selvetix.datacontainer.api.authorization

/**
 * Access to the authorizations stored in the data container.
 */
interface AuthorizationApi {
    fun saveAuthorization(authorization: Authorization): Long

    fun saveVoucherAuthorization(authorization: Authorization, cardBalance: String): Long

    fun getAuthorization(atk: String): Authorization

    fun getAuthorization(transactionId: Long): Authorization
}
