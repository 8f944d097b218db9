/*
 * Saves three errors one minute apart and checks that reads come newest first, that the limit caps
 * the count, and that the date bounds filter the rows.
 */
package br.com.calnolio.selvetix.datacontainer.api.errorinformation.resolver

import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.at
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.freshApis
import br.com.calnolio.selvetix.datacontainer.api.DataContainerTestSupport.io
import br.com.calnolio.selvetix.datacontainer.api.errorinformation.ErrorInformation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ErrorInformationDataResolverTest {

    private val errors = freshApis().errorInformationApi

    @Test
    fun returnsTheNewestErrorsFirstWithinTheLimit() = io {
        // Errors E1 to E3 are dated at(1) to at(3).
        val saved = (1..3).map { ErrorInformation("E$it", it.toLong(), "error $it", at(it)) }
        saved.forEach { errors.saveErrorInformation(it) }

        // With both bounds null there is no date filter; a limit of 2 keeps E3 and then E2.
        assertEquals(listOf(saved[2], saved[1]), errors.getErrorInformation(null, null, 2))
        // The window at(1) to at(2) includes both ends, so it returns E2 and then E1.
        assertEquals(listOf(saved[1], saved[0]), errors.getErrorInformation(at(1), at(2), 10))
    }
}
