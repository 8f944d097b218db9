package br.com.calnolio.selvetix.datacontainer.api.probe

import br.com.calnolio.selvetix.datacontainer.api.filter.Filter

/**
 * Access to the probe requests and required probes stored in the data container.
 */
interface ProbeApi {
    fun saveProbeRequest(probeRequest: ProbeRequest): Long

    fun enableProbe(probeRequired: ProbeRequired): Long

    fun getProbeRequests(transactionId: Long): List<ProbeRequest>

    fun getProbeRequired(transactionId: Long): ProbeRequired?

    fun getAllRequiredProbes(filter: Filter): List<ProbeRequired>
}
