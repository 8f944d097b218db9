package br.com.calnolio.selvetix.phc.client.model.error

/**
 * Every host of a service has been tried.
 */
class NoMoreHostsException(message: String = "No more hosts") : Exception(message)
