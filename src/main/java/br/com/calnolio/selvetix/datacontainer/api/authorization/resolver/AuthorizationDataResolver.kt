/*
 * Reads and writes authorizations through a ContentProviderResolver under the "authorization/"
 * path. Command mappers turn objects into ContentValues, and the query mapper turns cursor rows
 * back into objects. Saves return the Long that insert produces. Lookups build a Filter and keep
 * the first mapped row.
 */
package br.com.calnolio.selvetix.datacontainer.api.authorization.resolver

import br.com.calnolio.selvetix.datacontainer.api.authorization.Authorization
import br.com.calnolio.selvetix.datacontainer.api.authorization.AuthorizationApi
import br.com.calnolio.selvetix.datacontainer.api.authorization.AuthorizationContract
import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver

class AuthorizationDataResolver(private val contentProviderResolver: ContentProviderResolver) : AuthorizationApi {

    override fun saveAuthorization(authorization: Authorization): Long {
        return contentProviderResolver.insert(
                "authorization/",
                authorization,
                authorizationCommandMapper)
    }

    /**
     * Same insert as saveAuthorization, except that the mapper adds cardBalance as one more
     * column.
     */
    override fun saveVoucherAuthorization(authorization: Authorization, cardBalance: String): Long {
        return contentProviderResolver.insert(
                "authorization/",
                authorization,
                voucherAuthorizationCommandMapper(cardBalance))
    }

    override fun getAuthorization(atk: String): Authorization {
        val filter = Filter(
                columnsProjection = AuthorizationContract.Authorization.columnsProjection,
                whereClause = "authorization_atk = ?",
                whereArguments = arrayOf(atk)
        )
        // first() throws when no row has this atk; with several matches and no sorting, the row
        // returned follows the provider's order.
        return contentProviderResolver.query(
                "authorization/", filter,
                authorizationQueryMapper)
                .first()
    }

    override fun getAuthorization(transactionId: Long): Authorization {
        // Latest authorization first when a transaction has several
        val filter = Filter(
                columnsProjection = AuthorizationContract.Authorization.columnsProjection,
                whereClause = "authorization_transaction_id = ?",
                whereArguments = arrayOf(transactionId.toString()),
                resultsSorting = "authorization_id DESC"
        )
        // Descending id order makes first() pick the highest id, so rows with ids 4 and 7 give 7;
        // the id is passed as its decimal string.
        return contentProviderResolver.query(
                "authorization/",
                filter,
                authorizationQueryMapper)
                .first()
    }
}
