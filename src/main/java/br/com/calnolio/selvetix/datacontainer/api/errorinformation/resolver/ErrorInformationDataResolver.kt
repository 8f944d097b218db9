/*
 * Stores and reads error records through a ContentProviderResolver at the "errorInformation/"
 * path. Saving hands the record and errorInformationCommandMapper to insert and returns the Long
 * that insert yields. Reading builds a Filter and hands it, with errorInformationQueryMapper, to
 * query.
 */
package br.com.calnolio.selvetix.datacontainer.api.errorinformation.resolver

import br.com.calnolio.selvetix.datacontainer.api.errorinformation.ErrorInformation
import br.com.calnolio.selvetix.datacontainer.api.errorinformation.ErrorInformationApi
import br.com.calnolio.selvetix.datacontainer.api.errorinformation.ErrorInformationContract
import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver
import br.com.calnolio.selvetix.datacontainer.api.resolver.format
import java.util.Date

class ErrorInformationDataResolver(
    private val contentProviderResolver: ContentProviderResolver
) : ErrorInformationApi {

    override fun saveErrorInformation(errors: ErrorInformation): Long =
        contentProviderResolver.insert("errorInformation/", errors, errorInformationCommandMapper)

    override fun getErrorInformation(
        startDate: Date?,
        endDate: Date?,
        limit: Int
    ): List<ErrorInformation> {
        // The date range applies only when both bounds are non-null. If either is null, no where
        // clause or arguments are set and only the limit is passed.
        val (where, arguments) = if (startDate != null && endDate != null) {
            // The bounds use the same format() that the command mapper applies when storing the
            // date, so they match the stored text.
            val arguments = arrayOf(startDate.format(), endDate.format())
            val whereClause = "error_information_date_time BETWEEN ? AND ?"
            whereClause to arguments
        } else {
            null to null
        }

        // Results are sorted newest first and capped at limit.
        val filter = Filter(
            columnsProjection = ErrorInformationContract.ErrorInformation.columnsProjection,
            whereClause = where,
            whereArguments = arguments,
            resultsSorting = "error_information_date_time DESC",
            resultsLimit = limit
        )

        return contentProviderResolver.query("errorInformation/", filter, errorInformationQueryMapper)
    }
}
