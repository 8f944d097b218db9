/*
 * Installer for the serial platform that installs nothing: install always returns -110 and
 * uninstallApk returns -1, whatever the argument.
 */
package br.com.calnolio.selvetix.hal.serial.installer

import br.com.calnolio.selvetix.hal.api.installer.Installer

@Suppress("UNUSED_PARAMETER")
internal class SerialInstaller(properties: Map<String, Any?>) : Installer(properties) {

    override fun install(path: String): Int {
        return -110
    }

    override fun uninstallApk(packageName: String): Int {
        return -1
    }
}
