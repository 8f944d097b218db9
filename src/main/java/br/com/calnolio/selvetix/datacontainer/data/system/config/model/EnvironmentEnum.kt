package br.com.calnolio.selvetix.datacontainer.data.system.config.model

/**
 * The same environments as the api's, so the stored names cross unchanged.
 */
typealias EnvironmentEnum = br.com.calnolio.selvetix.datacontainer.api.system.config.model.EnvironmentEnum
