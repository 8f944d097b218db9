/*
 * Installs an APK from a path or uninstalls a package; each call returns a Result.
 */
package br.com.calnolio.payment.domain.interfaces.device

import br.com.calnolio.payment.domain.datamodel.Result

interface InstallerApi {
    fun installApk(path: String): Result
    fun uninstallApk(packageName: String): Result
}
