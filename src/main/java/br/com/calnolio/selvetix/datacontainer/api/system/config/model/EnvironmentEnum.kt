package br.com.calnolio.selvetix.datacontainer.api.system.config.model

/**
 * Stored by name in the system configuration.
 */
enum class EnvironmentEnum {
    PRODUCTION, SANDBOX
}
