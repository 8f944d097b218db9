/*
 * Reads the system_config_value column of the current cursor row. It returns the value as plain
 * text for the admin password, or as the EnvironmentEnum constant with that exact name. valueOf
 * throws IllegalArgumentException for any other text.
 */
package br.com.calnolio.selvetix.datacontainer.api.system.config

import android.database.Cursor

import br.com.calnolio.selvetix.datacontainer.api.system.config.model.EnvironmentEnum

internal val adminPasswordCursorMapper: Cursor.() -> String = {
    getString(getColumnIndex("system_config_value"))
}

internal val environmentCursorMapper: Cursor.() -> EnvironmentEnum = {

    val environmentString =
        getString(getColumnIndex("system_config_value"))

    EnvironmentEnum.valueOf(environmentString)
}
