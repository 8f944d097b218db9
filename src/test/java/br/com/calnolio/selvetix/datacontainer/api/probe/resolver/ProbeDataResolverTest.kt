/*
 * Saves probe requests for transactions 7 and 8 and a required probe for 7 only. It checks that
 * lookups by transaction id filter correctly and that an absent required probe reads as null.
 */
package br.com.calnolio.selvetix.datacontainer.api.probe.resolver

import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.day
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.freshApis
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.io
import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeContract
import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeRequest
import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeRequired
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProbeDataResolverTest {

    private val probes = freshApis().probeApi

    @Test
    fun savesRequestsAndRequiredProbes() = io {
        val request = ProbeRequest(7, ProbeRequest.Status.SUCCESS, day)
        val required = ProbeRequired(7, "no answer", day, 2)
        probes.saveProbeRequest(request)
        // A second request under transaction 8 shows that getProbeRequests(7) filters by
        // transaction id.
        probes.saveProbeRequest(request.copy(transactionId = 8))
        probes.enableProbe(required)

        assertEquals(listOf(request), probes.getProbeRequests(7))
        assertEquals(required, probes.getProbeRequired(7))
        // No required probe exists for 8, so the result is null rather than an exception.
        assertNull(probes.getProbeRequired(8))
        // A Filter with only the projection and no where clause returns every required probe.
        assertEquals(listOf(required), probes.getAllRequiredProbes(Filter(ProbeContract.ProbeRequired.columnsProjection)))
    }
}
