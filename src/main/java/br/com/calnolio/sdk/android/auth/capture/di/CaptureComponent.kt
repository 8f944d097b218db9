/*
 * Holds a single ConnectionManager for the capture endpoint, created on first access and then
 * shared.
 */
package br.com.calnolio.sdk.android.auth.capture.di

import br.com.calnolio.sdk.android.transport.domain.connection.ConnectionManager
import br.com.calnolio.sdk.android.transport.domain.model.EndpointType

internal object CaptureComponent {
    val connectionManager: ConnectionManager by lazy { ConnectionManager(EndpointType.CAPTURE) }
}
