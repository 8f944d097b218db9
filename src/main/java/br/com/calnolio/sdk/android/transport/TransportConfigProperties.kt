package br.com.calnolio.sdk.android.transport

import java.util.Properties

/**
 * The endpoints of each gateway and environment, from the bundled transport.properties. A value
 * lists the hosts of an endpoint in order of priority, separated by commas.
 */
object TransportConfigProperties : Properties() {

    init {
        TransportConfigProperties::class.java.getResourceAsStream("/transport.properties")?.use { load(it) }
    }
}
