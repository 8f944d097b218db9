package br.com.calnolio.selvetix.hal.api.installer

import kotlin.NotImplementedError

/**
 * Installer is the HAL interface to deal with app installation on Selvetix - in terms of Selvetix a new app installation is a new Launcher for the apps
 */
abstract class Installer(val properties: Map<String, Any?>) {

    /**
     * Installs an APK and make it being displayed on the main handheld's menu (Launcher).
     * @param path Path of the APK location
     * @return The code of the installation.
     */
    abstract fun install(path: String): Int

    /**
     * Uninstalls an APK and the APK disappear from the handheld's menu
     * @param packageName Name of the package to uninstall
     * @return The code of the installation.
     */
    abstract fun uninstallApk(packageName: String): Int

    /**
     * Install an PEM certificate
     * @param filePath Absolute path to certificate folder
     * @param fileName (required) Certificate file name
     * @return The code of the installation.
     */
    open fun installSystemCertificationAuthority(filePath: String, fileName: String): Int = throw NotImplementedError("This method is not implemented for this Manufacturer and should not be used")

}
