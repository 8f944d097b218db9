/*
 * Declares reads of the sales history by id, date range, filter or page.
 */
package br.com.calnolio.selvetix.datacontainer.api.salesHistory

import android.os.RemoteException
import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import java.util.Date

/**
 * Read access to the sales history view of the data container.
 */
interface SalesHistoryApi {
    fun getAllSalesHistory(): List<SalesHistoryQuery>

    /**
     * Returns a single nullable entry, where the other reads return lists.
     */
    fun getSaleHistory(salesHistoryId: Long): SalesHistoryQuery?

    fun getAllSalesHistoryBetweenDates(dateStart: Date, dateEnd: Date): List<SalesHistoryQuery>

    fun getSalesHistoryByFilter(filter: Filter): List<SalesHistoryQuery>

    fun getPaginatedSalesHistory(dateStart: Date, dateEnd: Date, limit: Int, offset: Int): List<SalesHistoryQuery>

    /**
     * Yields Long values rather than query objects, and declares RemoteException for Java callers.
     */
    @Throws(RemoteException::class)
    fun getSalesHistoryRows(dateStart: Date, dateEnd: Date): List<Long>
}
