/*
 * Configures or removes an APN and switches mobile data; each call returns a Boolean.
 */
package br.com.calnolio.payment.domain.interfaces.device

import br.com.calnolio.payment.domain.datamodel.ApnInfo

interface NetworkApi {
    fun configureApn(apnInfo: ApnInfo): Boolean
    fun removeApn(apnName: String): Boolean
    fun enableMobileNetwork(isEnabled: Boolean): Boolean
}
