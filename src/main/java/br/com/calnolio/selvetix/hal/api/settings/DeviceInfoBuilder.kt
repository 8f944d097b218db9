/*
 * Collects the identity and hardware facts of a device and turns them into a DeviceInfo through
 * build(). Subclasses must supply the serial number, platform flag, manufacturer, OS build, model
 * and kernel version. Reader positions, keyboard type, CPU info and custom resource version are
 * open, with defaults held in the companion object. build() falls back to those same defaults when
 * an override returns null.
 */
package br.com.calnolio.selvetix.hal.api.settings

abstract class DeviceInfoBuilder {

    abstract val serialNumber: String

    abstract val isSelveTix: Boolean

    abstract val manufacturerName: String

    abstract val osBuildNumber: String?

    abstract val modelName: String?

    abstract val kernelVersion: String?

    open val cpuInfo: CpuInfo?
        get() = CpuInfoFromExec(SENSOR_TEMP_DEFAULT)

    /**
     * The three reader positions and the keyboard type default to the companion values, so a
     * subclass overrides only what differs on its hardware.
     */
    open val iccReaderPosition: ReaderPosition?
        get() = defaultIccReaderPosition

    open val magReaderPosition: ReaderPosition?
        get() = defaultMagReaderPosition

    open val nfcReaderPosition: ReaderPosition?
        get() = defaultNfcReaderPosition

    open val keyboardType: KeyboardType?
        get() = defaultKeyboardType

    open val customResourceVersion: String?
        get() = DeviceInfoBuilder.CUSTOM_RESOURCE_UNKNOWN


    /**
     * Any open member overridden to return null is replaced by its default here, so those
     * DeviceInfo fields are never null. A null osBuildNumber or modelName becomes "", the DeviceInfo default when no fullDeviceName is given.
     */
    fun build() = DeviceInfo(
        serialNumber = serialNumber,
        isSelveTix = isSelveTix,
        manufacturerName = manufacturerName,
        osBuildNumber = osBuildNumber ?: "",
        modelName = modelName ?: "",
        kernelVersion = kernelVersion,
        cpuInfo = cpuInfo ?: CpuInfoFromExec(SENSOR_TEMP_DEFAULT),
        iccReaderPosition = iccReaderPosition ?: defaultIccReaderPosition,
        magReaderPosition = magReaderPosition ?: defaultMagReaderPosition,
        nfcReaderPosition = nfcReaderPosition ?: defaultNfcReaderPosition,
        keyboardType = keyboardType ?: defaultKeyboardType,
        customResourceVersion = customResourceVersion ?: DeviceInfoBuilder.CUSTOM_RESOURCE_UNKNOWN
    )

    companion object {

        // This is the sensor type passed to CpuInfoFromExec, both by the cpuInfo getter and by the
        // null fallback in build().
        private const val SENSOR_TEMP_DEFAULT = "pa_therm0"
        private val defaultIccReaderPosition = ReaderPosition.RIGHT
        private val defaultMagReaderPosition = ReaderPosition.TOP
        private val defaultNfcReaderPosition = ReaderPosition.TOP
        private val defaultKeyboardType = KeyboardType.NONE

        // This is public so callers can compare customResourceVersion against it to detect that no
        // version was reported.
        const val CUSTOM_RESOURCE_UNKNOWN = "CUSTOM_RESOURCE_UNKNOWN"

    }

}
