package br.com.calnolio.selvetix.phc.client.model

/**
 * One host of a service: its name (for the Host header and the certificate), address and port.
 */
data class ServiceHost(var name: String?, val ip: String, val port: Int)
