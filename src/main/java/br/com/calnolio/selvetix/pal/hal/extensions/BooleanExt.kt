/*
 * Helpers that collapse a null Boolean or a null settings manager to false.
 */
package br.com.calnolio.selvetix.pal.hal.extensions

import br.com.calnolio.selvetix.settings.client.domain.TerminalSettingsManager
import br.com.calnolio.selvetix.settings.client.domain.model.TerminalSettingsConfig

fun Boolean?.orFalse(): Boolean = this ?: false

/**
 * A missing manager and an unset value both give false.
 */
fun TerminalSettingsManager?.getOrFalse(config: TerminalSettingsConfig<Boolean>) =
    this?.get(config).orFalse()
