package br.com.calnolio.selvetix.datacontainer.api.resolver

import android.net.Uri

/**
 * Factory for Uris of the Data Container DataProvider, falling back to the application's own
 * authority when the Data Container service is not installed.
 */
internal class UriFactory(
    private val applicationId: String,
    private val packageManager: PackageManager,
) {

    /**
     * Creates a new Uri based on Data Container DataProvider.
     *
     * @param resourcePath Resource path within the Data Container DataProvider.
     * @return A new Uri based on Data Container.
     */
    fun create(resourcePath: String): Uri {
        // The authority is resolved on every call, so installing or removing the service takes
        // effect without a new factory.
        val authority = generateDataContainerProviderAuthority(applicationId = applicationId)
        return Uri.parse(CONTENT_URI).buildUpon()
            .authority(authority)
            .appendEncodedPath(resourcePath)
            .build()
    }

    /**
     * Parse a uri based on the Data Container DataProvider.
     *
     * @param resourcePath URI string to be parsed with the Data Container authority.
     * @return A new Uri based on Data Container DataProvider.
     */
    fun parseUri(resourcePath: String): Uri {
        // The trailing slash separates the authority from resourcePath in the joined string.
        val authority = "${generateDataContainerProviderAuthority(applicationId = applicationId)}/"
        return Uri.parse("$CONTENT_URI$authority$resourcePath")
    }

    private fun generateDataContainerProviderAuthority(applicationId: String): String {
        // Without the service, the application's own id is used as the authority.
        return if (packageManager.isDataContainerServiceInstalled()) {
            DATA_CONTAINER_AUTHORITY
        } else {
            applicationId
        }
    }

    companion object {
        internal const val DATA_CONTAINER_AUTHORITY = "br.com.calnolio.selvetix.datacontainer"
        internal const val DATA_CONTAINER_APPLICATION_ID = "br.com.calnolio.selvetix.datacontainer"
        internal const val CONTENT_URI = "content://"
    }
}
