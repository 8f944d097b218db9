/*
 * Holds one Connectivity, built from the SDK context on first access.
 */
package br.com.calnolio.sdk.android.transport.domain.di

import br.com.calnolio.sdk.android.commons.config.SdkConfiguration
import br.com.calnolio.sdk.android.infrastructure.connectivity.Connectivity

object TransportComponent {
    val connectivity: Connectivity by lazy { Connectivity(SdkConfiguration.context) }
}
