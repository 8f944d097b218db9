/*
 * Adapts the HAL Installer to the payment domain's InstallerApi, wrapping each integer the HAL
 * returns in a Result.
 */
package br.com.calnolio.selvetix.pal.hal.adapter

import br.com.calnolio.payment.domain.datamodel.Result
import br.com.calnolio.payment.domain.interfaces.device.InstallerApi
import br.com.calnolio.selvetix.hal.api.installer.Installer

/**
 * The HAL's installation code becomes the result code.
 */
class InstallerAdapter(private val installer: Installer) : InstallerApi {
    /**
     * The HAL's code is copied unchanged into resultCode, and this builder sets no other Result
     * field.
     */
    override fun installApk(pathName: String): Result = Result.builder().resultCode(installer.install(pathName)).build()

    override fun uninstallApk(packageName: String): Result = Result.builder().resultCode(installer.uninstallApk(packageName)).build()
}
