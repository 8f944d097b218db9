// Stand-in for the client of the terminal settings service (br.com.calnolio.selvetix.settings.client):
// a setting is a key with a default, and the manager answers each setting with the value it holds,
// else the setting's default. No service is reached; a test or host can set values.
package br.com.calnolio.selvetix.settings.client.domain

import br.com.calnolio.selvetix.settings.client.domain.model.TerminalSettingsConfig

open class TerminalSettingsManager {
    private val values = mutableMapOf<String, Any?>()

    operator fun <T> set(config: TerminalSettingsConfig<T>, value: T) {
        values[config.key] = value
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(config: TerminalSettingsConfig<T>): T? =
        if (values.containsKey(config.key)) values[config.key] as T? else config.default
}
