package br.com.calnolio.selvetix.pal.hal

import br.com.calnolio.selvetix.settings.client.domain.model.TerminalSettingsConfig

/**
 * sdk-config object, configuration tags
 */

object TerminalSettingsConfigs {

    /**
     * should call back to pos with event base ?
     */
    val isEventBasedCallbackEnabled = TerminalSettingsConfig(
        "IS_EVENT_BASED_CALLBACK_ENABLED",
        false
    )
    /**
     * is dual gcr for extended aid supported ?
     */

    val isDualGCRForExtendedAidSupported = TerminalSettingsConfig(
        "IS_DUAL_GCR_FOR_EXTENDED_AID_SUPPORTED",
        true
    )

    /**
     * is contactless disabled ?
     */
    val isContactlessDisabled = TerminalSettingsConfig(
        "IS_CONTACTLESS_DISABLED",
        false
    )
}
