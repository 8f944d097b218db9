/*
 * Holds what the device reports about itself; Java callers build it field by field through the
 * builder.
 */
package br.com.calnolio.payment.domain.datamodel

/**
 * What the device says about itself.
 */
class DeviceInfo(
    var serialNumber: String? = null,
    var isSelveTix: Boolean = false,
    var manufacturerName: String? = null,
    var fullDeviceName: String? = null,
    var firmwareVersion: String? = null
) {
    companion object {
        @JvmStatic
        fun builder() = DeviceInfoBuilder()
    }

    class DeviceInfoBuilder {
        /**
         * The builder fills this scratch object, and build copies its fields into a new
         * DeviceInfo.
         */
        private val info = DeviceInfo()
        fun serialNumber(serialNumber: String?) = apply { info.serialNumber = serialNumber }
        fun isSelveTix(isSelveTix: Boolean) = apply { info.isSelveTix = isSelveTix }
        fun manufacturerName(manufacturerName: String?) = apply { info.manufacturerName = manufacturerName }
        fun fullDeviceName(fullDeviceName: String?) = apply { info.fullDeviceName = fullDeviceName }
        fun firmwareVersion(firmwareVersion: String?) = apply { info.firmwareVersion = firmwareVersion }
        /**
         * Because build copies, later setter calls on the builder do not change a DeviceInfo
         * already built.
         */
        fun build() = DeviceInfo(info.serialNumber, info.isSelveTix, info.manufacturerName, info.fullDeviceName, info.firmwareVersion)
    }
}
