/*
 * Asks a remote release service which versions apply to a terminal. The caller's identifiers
 * become a JSON request posted to PDM_URL, and the JSON reply is parsed with Gson. Its backup and
 * new versions are returned as a VersionVerification. A reply whose success flag is false is
 * turned into a NetworkErrorException.
 */
package stone.repository.remote.version

import android.accounts.NetworkErrorException
import com.google.gson.Gson
import stone.network.NetworkConnector
import stone.repository.remote.RemoteProperties
import stone.repository.domain.version.VersionVerification
import stone.repository.remote.version.pdm.VersionVerificationRequest
import stone.repository.remote.version.pdm.VersionVerificationResponse
import stone.repository.remote.version.pdm.backupVersion
import stone.repository.remote.version.pdm.newVersion
import java.io.IOException

class RemoteVersionRepository {

    private val gson: Gson = Gson()

    /**
     * Base URL read once per instance from RemoteProperties; the endpoint path is appended at call
     * time.
     */
    private val PDM_URL = RemoteProperties.getProperty("pdm.url", "https://poidownloadmanager.example")

    @Throws(NetworkErrorException::class, IOException::class)
    fun checkCurrentVersion(currentVersion: String, serialNumber: String, stoneCode: String, terminalModel: String): VersionVerification {
        // The request takes the arguments in a different order from this method's parameters, with
        // currentVersion last.
        val request = VersionVerificationRequest(
            serialNumber,
            stoneCode,
            terminalModel,
            currentVersion
        )

        val response = NetworkConnector.post(
            "$PDM_URL/GetLatestReleases",
            gson.toJson(request),
            NetworkConnector.MediaTypes.JSON
        )

        val responseModel = gson.fromJson(response, VersionVerificationResponse::class.java)

        if (!responseModel.success) {
            throw NetworkErrorException("Connection Error")
        }

        val backupVersion = responseModel.backupVersion
        val newVersion = responseModel.newVersion

        return VersionVerification(backupVersion, newVersion)
    }
}
