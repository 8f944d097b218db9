/*
 * Each invoke builds an AdvancedHttp from CaptureComponent's connectionManager, so every instance
 * shares that manager.
 */
package br.com.calnolio.sdk.android.auth.capture.di

import br.com.calnolio.sdk.android.transport.domain.request.AdvancedHttp

internal object CaptureBasicHttpProvider : () -> AdvancedHttp {
    override fun invoke(): AdvancedHttp {
        return AdvancedHttp(CaptureComponent.connectionManager)
    }
}
