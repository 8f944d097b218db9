/*
 * Reads and writes rows under the "system_config/" path through ContentProviderResolver, picking
 * each row by a key passed as the where or selection argument ("ENVIRONMENT" or "ADM_PASSWORD").
 * The admin password is written as the result of SecurityUtil.encryptString. It is checked later
 * with SecurityUtil.validateHash against that stored value, so both methods rely on the same
 * SecurityUtil scheme.
 */
package br.com.calnolio.selvetix.datacontainer.api.system.config.resolver

import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver
import br.com.calnolio.selvetix.datacontainer.api.system.config.SystemConfigApi
import br.com.calnolio.selvetix.datacontainer.api.system.config.adminPasswordCursorMapper
import br.com.calnolio.selvetix.datacontainer.api.system.config.environmentCursorMapper
import br.com.calnolio.selvetix.datacontainer.api.system.config.model.EnvironmentEnum
import br.com.calnolio.selvetix.datacontainer.api.util.SecurityUtil
import java.security.NoSuchAlgorithmException

class SystemConfigDataResolver(private val contentProviderResolver: ContentProviderResolver) : SystemConfigApi{

    override fun getEnvironment(): EnvironmentEnum? {

        // Maps the matching rows with environmentCursorMapper and returns the first mapped value.
        return contentProviderResolver.query("system_config/", Filter(
            whereArguments = arrayOf("ENVIRONMENT")
        ), cursorMapper = environmentCursorMapper).first()
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun setAdminPassword(password: String): Boolean {
        // Only this encryptString result is written to system_config_value, not the plain
        // password.
        val adminPassHash = SecurityUtil.encryptString(password)
        val values = mapOf(
            "system_config_value" to adminPassHash
        )

        // True when the update reports at least one changed row for the ADM_PASSWORD key, and
        // false when it reports zero.
        return contentProviderResolver.update("system_config/", values, selectionArgs = arrayOf("ADM_PASSWORD")) >= 1
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun validateAdminPassword(password: String): Boolean {
        val storedHash = contentProviderResolver.query(
            "system_config/",
            Filter(
                whereArguments = arrayOf("ADM_PASSWORD")
            ),
            cursorMapper = adminPasswordCursorMapper
        ).first()

        // The plain password is compared with the value stored by setAdminPassword, not with
        // another plain string.
        return SecurityUtil.validateHash(password, storedHash)
    }
}
