/*
 * Saves and reads cancellation records through the injected ContentProviderResolver on the
 * "cancellation" path. Writes pass a Cancellation plus a mapper that turns it into ContentValues;
 * the voucher save adds the card balance to that same mapping. Reads put the key in the path's
 * query string and turn each cursor row back into a Cancellation via cancellationQueryMapper.
 */
package br.com.calnolio.selvetix.datacontainer.api.cancellation.resolver

import br.com.calnolio.selvetix.datacontainer.api.cancellation.Cancellation
import br.com.calnolio.selvetix.datacontainer.api.cancellation.CancellationApi
import br.com.calnolio.selvetix.datacontainer.api.cancellation.CancellationContract
import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver

/**
 * Access methods to the cancellation data.
 */
internal class CancellationDataResolver(private val contentProviderResolver: ContentProviderResolver) : CancellationApi {

    override fun saveCancel(cancellation: Cancellation): Long {
        return contentProviderResolver.insert(
                "cancellation",
                cancellation,
                cancellationCommandMapper)
    }

    /**
     * Stores the usual three columns plus cardBalance in cancellation_card_balance.
     */
    override fun saveVoucherCancel(cancellation: Cancellation, cardBalance: String): Long {
        return contentProviderResolver.insert(
                "cancellation",
                cancellation,
                cancellationWithCardBalanceCommandMapper(cardBalance))
    }

    override fun getCancellations(atk: String): List<Cancellation> {
        // Matches atk through a bound ? argument and uses the contract's projection.
        val filter = Filter(
                CancellationContract.Cancellation.columnsProjection,
                "cancellation_atk = ?",
                arrayOf(atk))

        return contentProviderResolver.query(
                "cancellation?atk=$atk",
                filter,
                cancellationQueryMapper)
    }

    override fun getCancellations(transactionId: Long): List<Cancellation> {
        // No Filter is passed, so the transaction id reaches the query only through the path.
        return contentProviderResolver.query(
                "cancellation?transaction_id=$transactionId",
                null,
                cancellationQueryMapper)
    }
}
