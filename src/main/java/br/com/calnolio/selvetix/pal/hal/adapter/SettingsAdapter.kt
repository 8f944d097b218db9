/*
 * Adapts HAL Settings to the domain SettingsApi: the status bar call passes straight through, and
 * device info is copied field by field into a domain DeviceInfo.
 */
package br.com.calnolio.selvetix.pal.hal.adapter

import br.com.calnolio.payment.domain.datamodel.DeviceInfo
import br.com.calnolio.payment.domain.interfaces.device.SettingsApi
import br.com.calnolio.selvetix.hal.api.settings.Settings

class SettingsAdapter(private val settings: Settings) : SettingsApi {
    override fun enableStatusBar(isEnabled: Boolean): Boolean {
        return settings.enableStatusBar(isEnabled)
    }

    /**
     * Reads from the HAL on every call. manufacturerModel becomes fullDeviceName and osBuildNumber
     * becomes firmwareVersion.
     */
    override fun getDeviceInfo(): DeviceInfo {
        val halInfo = settings.retrieveDeviceInfo()
        return DeviceInfo.builder()
            .serialNumber(halInfo.serialNumber)
            .isSelveTix(halInfo.isSelveTix)
            .manufacturerName(halInfo.manufacturerName)
            .fullDeviceName(halInfo.manufacturerModel)
            .firmwareVersion(halInfo.osBuildNumber)
            .build()
    }
}
