/*
 * Reports whether the Data Container application is installed by asking Android's package manager
 * for its package info; a missing package raises NameNotFoundException, which becomes false.
 */
package br.com.calnolio.selvetix.datacontainer.api.resolver

class PackageManager(
    private val androidPackageManager: android.content.pm.PackageManager
) {
    fun isDataContainerServiceInstalled(): Boolean {
        return try {
            val dataContainerPackage = androidPackageManager.getPackageInfo(
                UriFactory.DATA_CONTAINER_APPLICATION_ID,
                android.content.pm.PackageManager.GET_META_DATA
            )
            dataContainerPackage.packageName == UriFactory.DATA_CONTAINER_APPLICATION_ID
        } catch (ex: android.content.pm.PackageManager.NameNotFoundException) {
            false
        }
    }
}
