/*
 * Stores two system settings, the environment and an admin password value, in a private
 * SharedPreferences file. They are exposed both as a typed environment property and through
 * string-keyed get and set calls. Only the keys "ENVIRONMENT" and "ADM_PASSWORD" are accepted; any
 * other key throws IllegalArgumentException.
 */
package br.com.calnolio.selvetix.datacontainer.data.system.config

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import br.com.calnolio.selvetix.datacontainer.data.system.config.model.EnvironmentEnum

class SystemConfigDao(
    context: Context,
    private val prefs: SharedPreferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE),
    private val info: ApplicationInfo = context.applicationInfo
) {

    companion object {
        val DEFAULT_ENV = EnvironmentEnum.SANDBOX
        private const val SHARED_PREFS_NAME = "system_config_prefs"
        private const val DEFAULT_PASSWORD_1234 = "C4CA196A100556176C01660DC47D291F6692E7BE3CE4B72BA712B2B0C0045977"
    }

    private val isDebug: Boolean get() = (info.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    fun get(key: String, selectionArgs: Array<out String>? = null): String {
        return when (key) {
            "ENVIRONMENT" -> environment.name
            "ADM_PASSWORD" -> validateAdminPassword()
            else -> throw invalidKeyException(key)
        }
    }

    fun set(key: String, value: String) {
        // For ENVIRONMENT the value must be an exact constant name such as "PRODUCTION"; otherwise
        // valueOf throws before anything is written.
        when (key) {
            "ENVIRONMENT" -> environment = EnvironmentEnum.valueOf(value)
            "ADM_PASSWORD" -> setAdminPassword(value)
            else -> throw invalidKeyException(key)
        }
    }

    private fun invalidKeyException(key: String) =
        IllegalArgumentException("Key $key is not mapped on System Config Dao")

    var environment: EnvironmentEnum
        get() {
            // With nothing stored, a debuggable build reads as SANDBOX and any other build as
            // PRODUCTION.
            val defaultEnvironment = if (isDebug) DEFAULT_ENV else EnvironmentEnum.PRODUCTION
            val environmentString = prefs.getString("ENVIRONMENT", defaultEnvironment.name) ?: defaultEnvironment.name
            // A stored name that matches no EnvironmentEnum constant makes valueOf throw
            // IllegalArgumentException.
            return EnvironmentEnum.valueOf(environmentString)
        }
        set(value) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a following get already sees the new value.
            prefs.edit().putString("ENVIRONMENT", value.name).apply()
        }

    /**
     * Returns the stored value, or the built-in default constant when no value has been stored.
     */
    private fun validateAdminPassword() =
        prefs.getString("ADM_PASSWORD", DEFAULT_PASSWORD_1234) ?: DEFAULT_PASSWORD_1234

    private fun setAdminPassword(password: String) {
        prefs.edit().putString("ADM_PASSWORD", password).apply()
    }
}
