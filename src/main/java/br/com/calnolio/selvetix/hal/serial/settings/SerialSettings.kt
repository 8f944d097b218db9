/*
 * Serial-device settings that take device identity from android.os.Build and report the hardware
 * as not SelveTix, with no kernel version. The status-bar toggle returns false, and reading
 * selfExamTime throws.
 */
package br.com.calnolio.selvetix.hal.serial.settings

import android.os.Build
import br.com.calnolio.selvetix.hal.api.settings.DeviceInfoBuilder
import br.com.calnolio.selvetix.hal.api.settings.Settings
import br.com.calnolio.selvetix.hal.api.settings.TimeData

class SerialSettings(properties: Map<String, Any?>) : Settings(properties) {

    /**
     * A new anonymous builder is created on every read of this property, and each of its getters
     * reads Build at the moment it is accessed.
     */
    override val deviceInfoBuilder: DeviceInfoBuilder get() = object : DeviceInfoBuilder() {

        override val serialNumber: String get() = Build.SERIAL

        override val manufacturerName: String get() = Build.MANUFACTURER

        override val osBuildNumber: String get() = Build.FINGERPRINT

        override val modelName: String get() = Build.MODEL

        override val isSelveTix: Boolean get() = false

        override val kernelVersion: String? get() = null
    }

    /**
     * Every read throws NotImplementedError.
     */
    override val selfExamTime: TimeData
        get() = throw NotImplementedError()

    override fun enableStatusBar(isEnabled: Boolean): Boolean = false
}
