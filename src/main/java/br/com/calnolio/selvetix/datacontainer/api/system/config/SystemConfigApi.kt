/*
 * Declares a read of the environment, which may be null, and the setting and checking of an admin
 * password; both password methods can throw NoSuchAlgorithmException.
 */
package br.com.calnolio.selvetix.datacontainer.api.system.config

import br.com.calnolio.selvetix.datacontainer.api.system.config.model.EnvironmentEnum
import java.security.NoSuchAlgorithmException

/**
 * Access to the system configuration of the data container.
 */
interface SystemConfigApi {
    fun getEnvironment(): EnvironmentEnum?

    @Throws(NoSuchAlgorithmException::class)
    fun setAdminPassword(password: String): Boolean

    @Throws(NoSuchAlgorithmException::class)
    fun validateAdminPassword(password: String): Boolean
}
