/*
 * Implements ProbeApi by handing each call to a ContentProviderResolver under the "probeRequest/"
 * or "probeRequired/" path. Writes pass the model object with a command mapper that turns it into
 * ContentValues. Reads pass a Filter with a query mapper that builds one model per result row. The
 * column names in these filters must match the names the mappers use.
 */
package br.com.calnolio.selvetix.datacontainer.api.probe.resolver

import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeApi
import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeContract
import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeRequest
import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeRequired
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver

class ProbeDataResolver(private val contentProviderResolver: ContentProviderResolver) : ProbeApi {

    /**
     * The Long comes straight from contentProviderResolver.insert and is not changed here.
     */
    override fun saveProbeRequest(probeRequest: ProbeRequest): Long {
        return contentProviderResolver.insert("probeRequest/", probeRequest, probeRequestCommandMapper)
    }

    override fun enableProbe(probeRequired: ProbeRequired): Long {
        return contentProviderResolver.insert("probeRequired/", probeRequired, probeRequiredCommandMapper)
    }

    /**
     * Filters on the transaction id alone, so every request stored for that id is returned. The id
     * is bound as a string argument, so 42 becomes "42".
     */
    override fun getProbeRequests(transactionId: Long): List<ProbeRequest> {
        val filter = Filter(ProbeContract.ProbeRequest.columnsProjection,
                "probe_request_transaction_id = ?",
                arrayOf(transactionId.toString()))
        return contentProviderResolver.query("probeRequest/", filter, probeRequestQueryMapper)
    }

    /**
     * Returns only the first matching row. Any other rows for the same id are ignored, and the
     * result is null when the query yields an empty list.
     */
    override fun getProbeRequired(transactionId: Long): ProbeRequired? {
        val filter = Filter(ProbeContract.ProbeRequired.columnsProjection,
                "probe_required_transaction_id = ?",
                arrayOf(transactionId.toString()))
        return contentProviderResolver.query("probeRequired/", filter, probeRequiredQueryMapper).firstOrNull()
    }

    /**
     * The caller supplies the whole Filter. Its projection needs every column that
     * probeRequiredQueryMapper reads.
     */
    override fun getAllRequiredProbes(filter: Filter): List<ProbeRequired> {
        return contentProviderResolver.query("probeRequired/", filter, probeRequiredQueryMapper)
    }
}
