package stone.repository.remote.version.pdm

import com.google.gson.annotations.SerializedName

/**
 * JSON body of GetLatestReleases.
 */
data class VersionVerificationRequest(
    @SerializedName("serialNumber") val serialNumber: String,
    @SerializedName("stoneCode") val stoneCode: String,
    @SerializedName("terminalModel") val terminalModel: String,
    @SerializedName("currentVersion") val currentVersion: String
)
