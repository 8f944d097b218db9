/*
 * Builds two sales with their authorizations and a partial cancellation of the first. It checks
 * the derived amounts and every history read: all rows, by id, by window, by filter, paged, and
 * the row count.
 */
package br.com.calnolio.selvetix.datacontainer.api.salesHistory.resolver

import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.at
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.authorization
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.day
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.freshApis
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.io
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.transaction
import br.com.calnolio.selvetix.datacontainer.api.cancellation.Cancellation
import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SalesHistoryDataResolverTest {

    private val apis = freshApis()
    private val salesHistory = apis.salesHistoryApi

    @Test
    fun listsSalesWithTheirCancellations() = io {
        // Both transactions are dated day; the two sales differ in time only through their
        // authorization dates, day and at(60).
        val first = apis.transactionApi.saveTransaction(transaction())
        val second = apis.transactionApi.saveTransaction(transaction())
        apis.authorizationApi.saveAuthorization(authorization(first, "ATK1", "1000", day))
        apis.authorizationApi.saveAuthorization(authorization(second, "ATK2", "700", at(60)))
        // Cancels 400 of the 1000 authorized under ATK1, leaving ATK2 untouched.
        apis.cancellationApi.saveCancel(Cancellation("ATK1", "400", at(5)))

        assertEquals(listOf(first, second), salesHistory.getAllSalesHistory().map { it.salesHistoryId })
        val cancelled = salesHistory.getSaleHistory(first)!!
        // finalAmount is 1000 minus 400, giving 600, and stoneId carries the atk.
        assertEquals(listOf(1000L, 400L, 600L, "ATK1"), listOf(cancelled.amount, cancelled.cancelledAmount, cancelled.finalAmount, cancelled.stoneId))
        assertEquals(at(5), cancelled.cancelledDate)
        // The window from day to at(1) excludes the second sale, whose authorization is at(60),
        // even though both transactions share the date day.
        assertEquals(listOf(first), salesHistory.getAllSalesHistoryBetweenDates(day, at(1)).map { it.salesHistoryId })
        // The second sale has no cancellation, so its cancelled amount is 0.
        assertEquals(listOf(second), salesHistory.getSalesHistoryByFilter(Filter(whereClause = "sales_history_cancelled_amount = 0"))
            .map { it.salesHistoryId })
        // With both trailing arguments set to 1, only the first sale comes back.
        assertEquals(listOf(first), salesHistory.getPaginatedSalesHistory(day, at(60), 1, 1).map { it.salesHistoryId })
        // The window runs to at(60) inclusive, so the sale authorized at exactly at(60) counts,
        // giving 2.
        assertEquals(listOf(2L), salesHistory.getSalesHistoryRows(day, at(60)))
    }
}
