// Stand-in for the settings client's setting type (see ../TerminalSettingsManager.kt): its key and default.
package br.com.calnolio.selvetix.settings.client.domain.model

class TerminalSettingsConfig<T>(val key: String, val default: T)
