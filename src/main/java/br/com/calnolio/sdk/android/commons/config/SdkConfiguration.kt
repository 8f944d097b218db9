package br.com.calnolio.sdk.android.commons.config

import android.content.Context
import br.com.calnolio.sdk.android.commons.config.domain.environment.AcquirerGateway
import br.com.calnolio.sdk.android.commons.config.domain.model.SecurityKeys

/**
 * The SDK's settings, given once by StoneStart.init: the app context, the client's keys and the
 * acquirer gateway the transport addresses.
 */
object SdkConfiguration {

    lateinit var context: Context
        private set
    lateinit var securityKeys: SecurityKeys
        private set
    var gateway: AcquirerGateway = AcquirerGateway.STONE
        private set

    fun init(context: Context, securityKeys: SecurityKeys, acquirerGateway: AcquirerGateway) {
        this.context = context.applicationContext
        this.securityKeys = securityKeys
        this.gateway = acquirerGateway
    }
}
