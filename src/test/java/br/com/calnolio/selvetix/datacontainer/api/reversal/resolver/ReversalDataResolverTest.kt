/*
 * Saves reversal requests for transactions 7 and 8 and a required reversal for 7 only. It checks
 * lookups by transaction id and a filtered read of required reversals.
 */
package br.com.calnolio.selvetix.datacontainer.api.reversal.resolver

import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.day
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.freshApis
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.io
import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalContract
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalRequest
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalRequired
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReversalDataResolverTest {

    private val reversals = freshApis().reversalApi

    @Test
    fun savesRequestsAndRequiredReversals() = io {
        val request = ReversalRequest(7, ReversalRequest.Status.ERROR, day)
        val required = ReversalRequired(7, "timeout", day, 3)
        reversals.saveReversalRequest(request)
        // A second request under transaction 8 shows that getReversalRequests(7) returns only the
        // rows for 7.
        reversals.saveReversalRequest(request.copy(transactionId = 8))
        reversals.enableReversal(required)

        assertEquals(listOf(request), reversals.getReversalRequests(7))
        assertEquals(required, reversals.getReversalRequired(7))
        // No required reversal exists for 8, so the lookup gives null.
        assertNull(reversals.getReversalRequired(8))
        // The bound argument "3" matches the reason code 3 given to required, so exactly that row
        // is returned.
        assertEquals(listOf(required), reversals.getAllRequiredReversals(
            Filter(ReversalContract.ReversalRequired.columnsProjection, "reversal_required_reason_code = ?", arrayOf("3"))))
    }
}
