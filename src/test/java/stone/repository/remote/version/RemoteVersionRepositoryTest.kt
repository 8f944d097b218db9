/*
 * Checks RemoteVersionRepository against a StandInRemote server that is started when the test
 * instance is built and whose address is set as pdm.url. JUnit builds a new instance for each
 * test, so each test gets its own server, which @After stops.
 */
package stone.repository.remote.version

import android.accounts.NetworkErrorException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import remote.StandInRemote
import stone.repository.domain.version.VersionVerification
import stone.repository.remote.RemoteProperties

class RemoteVersionRepositoryTest {
    private val server = StandInRemote.start(0).also {
        RemoteProperties.setProperty("pdm.url", "http://127.0.0.1:${it.port()}")
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun theNewestReleaseAndTheOneBeforeComeBackAndAnUnknownModelIsAnError() {
        // The releases are added out of order. Comparing versions part by part (4.1.1 < 4.9.2 <
        // 4.10.0) gives the expected pair, which plain string ordering would not.
        listOf("4.1.1", "4.10.0", "4.9.2").forEach { server.addRelease("POS-A", it) }

        assertEquals(VersionVerification("4.9.2", "4.10.0"),
            RemoteVersionRepository().checkCurrentVersion("4.1.1", "SN123", "123456789", "POS-A"))
        // A model with no releases on the server is reported as NetworkErrorException.
        assertThrows(NetworkErrorException::class.java) {
            RemoteVersionRepository().checkCurrentVersion("4.1.1", "SN123", "123456789", "POS-B")
        }
    }
}
