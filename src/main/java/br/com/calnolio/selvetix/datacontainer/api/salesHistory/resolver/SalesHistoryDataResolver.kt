/*
 * Serves sales history reads by turning each request into a Filter or a raw SQL string and passing
 * it to ContentProviderResolver along with a mapper from SalesHistoryMappers. The single-id,
 * date-range and paginated lookups all go through getSalesHistoryByFilter, which queries
 * RESOURCE_PATH. The row count instead sends its own SQL to RESOURCE_PATH_COMPLEX. Dates become
 * text through format() before they are bound or embedded.
 */
package br.com.calnolio.selvetix.datacontainer.api.salesHistory.resolver

import android.os.RemoteException

import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver
import br.com.calnolio.selvetix.datacontainer.api.resolver.format
import br.com.calnolio.selvetix.datacontainer.api.salesHistory.SalesHistoryApi
import br.com.calnolio.selvetix.datacontainer.api.salesHistory.SalesHistoryQuery

import java.util.Date

internal class SalesHistoryDataResolver(
    private val contentProviderResolver: ContentProviderResolver
) : SalesHistoryApi {

    override fun getAllSalesHistory(): List<SalesHistoryQuery> {
        // Passes a null filter, so no projection, where clause, sorting or limit is supplied from
        // here.
        return contentProviderResolver.query(
            SalesHistoryContract.SalesHistory.RESOURCE_PATH,
            null,
            salesHistoryQueryMapper
        )
    }

    /**
     * The id is bound as text through the ? placeholder, and firstOrNull yields null when no row
     * has that id.
     */
    override fun getSaleHistory(salesHistoryId: Long) = getSalesHistoryByFilter(
        Filter(
            columnsProjection = SalesHistoryContract.SalesHistory.columnsProjection,
            whereClause = "${SalesHistoryContract.SalesHistory.ID} = ?",
            whereArguments = arrayOf("$salesHistoryId")
        )
    ).firstOrNull()

    override fun getAllSalesHistoryBetweenDates(
        dateStart: Date,
        dateEnd: Date
    ): List<SalesHistoryQuery> {

        // SQL BETWEEN includes both bounds, and no row matches when dateStart formats to text that
        // sorts after dateEnd.
        return getSalesHistoryByFilter(
            Filter(
                columnsProjection = SalesHistoryContract.SalesHistory.columnsProjection,
                whereClause = "${SalesHistoryContract.SalesHistory.APPROVAL_DATE} BETWEEN ? AND ?",
                whereArguments = arrayOf(
                    dateStart.format(),
                    dateEnd.format()
                )
            )
        )
    }

    override fun getSalesHistoryByFilter(filter: Filter): List<SalesHistoryQuery> {
        return contentProviderResolver.query(
            SalesHistoryContract.SalesHistory.RESOURCE_PATH,
            filter,
            salesHistoryQueryMapper
        )
    }

    override fun getPaginatedSalesHistory(
        dateStart: Date,
        dateEnd: Date,
        limit: Int,
        offset: Int
    ): List<SalesHistoryQuery> {

        // Sorting by ID descending gives the pages a fixed order. For example, limit 20 with
        // offset 40 returns the third block of 20 rows, highest ids first.
        return getSalesHistoryByFilter(
            Filter(
                columnsProjection = SalesHistoryContract.SalesHistory.columnsProjection,
                whereClause = "${SalesHistoryContract.SalesHistory.APPROVAL_DATE} BETWEEN ? AND ?",
                whereArguments = arrayOf(
                    dateStart.format(),
                    dateEnd.format()
                ),
                resultsSorting = """${SalesHistoryContract.SalesHistory.ID} DESC""",
                resultsLimit = limit,
                resultsOffset = offset
            )
        )
    }

    @Throws(RemoteException::class)
    override fun getSalesHistoryRows(dateStart: Date, dateEnd: Date): List<Long> {

        // complexQuery is given no argument array here, so the formatted dates go into the SQL
        // text inside quotes. COUNT(*) is aliased to Generic.COUNTER so countRowsMapper can read
        // it.
        val query =
            "SELECT COUNT(*) as ${SalesHistoryContract.Generic.COUNTER} from ${SalesHistoryContract.SalesHistory.TABLE_NAME} " +
                    "where ${SalesHistoryContract.SalesHistory.APPROVAL_DATE} " +
                    "BETWEEN '${dateStart.format()}' and '${dateEnd.format()}'"

        // countRowsMapper turns each result row into a Long, and a COUNT(*) query without GROUP BY
        // yields exactly one row.
        return contentProviderResolver.complexQuery(
            SalesHistoryContract.SalesHistory.RESOURCE_PATH_COMPLEX, query, countRowsMapper
        )
    }
}
