package br.com.calnolio.selvetix.hal.serial.settings

import android.os.Build
import br.com.calnolio.selvetix.hal.api.settings.DeviceInfoBuilder
import br.com.calnolio.selvetix.hal.api.settings.Settings
import br.com.calnolio.selvetix.hal.api.settings.TimeData

class SerialSettings(properties: Map<String, Any?>) : Settings(properties) {

    /**
     * Device identity is read from the android.os.Build fields of the running device; the kernel
     * version is always reported as null.
     */
    override fun getDeviceInfoBuilder(): DeviceInfoBuilder = object : DeviceInfoBuilder() {

        override fun getSerialNumber(): String = Build.SERIAL

        override fun getManufacturerName(): String = Build.MANUFACTURER

        override fun getOsBuildNumber(): String = Build.FINGERPRINT

        override fun getModelName(): String = Build.MODEL

        override fun isSelveTix(): Boolean = false

        override fun getKernelVersion(): String? = null
    }

    /**
     * Always throws NotImplementedError instead of returning a time.
     */
    override fun getSelfExamTime(): TimeData {
        throw NotImplementedError()
    }

    /**
     * Status bar changes are never applied; always returns false.
     */
    override fun enableStatusBar(isEnabled: Boolean): Boolean = false
}
