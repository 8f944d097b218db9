package stone.repository.remote.version.pdm

import com.google.gson.annotations.SerializedName

/**
 * Reply of GetLatestReleases: the terminal model's latest releases, newest first.
 */
class VersionVerificationResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("releases") val releases: List<String>?
)

/** The newest release. */
val VersionVerificationResponse.newVersion: String?
    get() = releases?.getOrNull(0)

/** The release before the newest, to go back to. */
val VersionVerificationResponse.backupVersion: String?
    get() = releases?.getOrNull(1)
