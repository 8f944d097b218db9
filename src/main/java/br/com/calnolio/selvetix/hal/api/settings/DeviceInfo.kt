/*
 * Holds a device's identity and hardware layout as one immutable value, built through a primary
 * constructor or one of several older constructor shapes. Each secondary constructor fills in what
 * its shape lacks and hands on to the primary constructor, so every instance carries the full set
 * of fields. The companion constants supply the placeholder strings and the default reader
 * positions and keyboard type.
 */
package br.com.calnolio.selvetix.hal.api.settings

/**
 * Default arguments can refer to earlier parameters. That is why firmwareVersion copies
 * osBuildNumber and modelName copies fullDeviceName when they are omitted. Each construction that
 * omits cpuInfo builds a fresh CpuInfoFromExec.
 */
data class DeviceInfo(
    val serialNumber: String,
    val isSelveTix: Boolean,
    val manufacturerName: String,
    @Deprecated("set 'modelName' and retrieve with 'manufacturerModel'")
    val fullDeviceName: String = "",
    val osBuildNumber: String,
    @Deprecated("use osBuildNumber instead")
    val firmwareVersion: String = osBuildNumber,
    val modelName: String = fullDeviceName,
    val kernelVersion: String? = KERNEL_UNKNOWN,
    val cpuInfo: CpuInfo = CpuInfoFromExec(SENSOR_TEMP_DEFAULT),
    val iccReaderPosition: ReaderPosition = ReaderPosition.RIGHT,
    val magReaderPosition: ReaderPosition = ReaderPosition.TOP,
    val nfcReaderPosition: ReaderPosition = ReaderPosition.TOP,
    val keyboardType: KeyboardType = KeyboardType.NONE,
    val customResourceVersion: String = CUSTOM_RESOURCE_UNKNOWN
) {
    /**
     * Passes firmwareVersion as both osBuildNumber and firmwareVersion. fullDeviceName doubles as
     * modelName. Everything after that takes the primary constructor's defaults.
     */
    constructor(
        serialNumber: String,
        isSelveTix: Boolean,
        manufacturerName: String,
        fullDeviceName: String,
        firmwareVersion: String
    ) : this(
        serialNumber, isSelveTix, manufacturerName,
        fullDeviceName, firmwareVersion, firmwareVersion, fullDeviceName
    )

    /**
     * Sets kernelVersion to KERNEL_UNKNOWN and lets cpuInfo fall to the primary default. The
     * reader positions come from the companion values, not the primary's own literals.
     */
    constructor(
        serialNumber: String,
        isSelveTix: Boolean,
        manufacturerName: String,
        fullDeviceName: String,
        firmwareVersion: String,
        modelName: String
    ) : this(
        serialNumber, isSelveTix, manufacturerName,
        fullDeviceName, firmwareVersion, firmwareVersion, modelName, KERNEL_UNKNOWN,
        iccReaderPosition = defaultIccReaderPosition,
        magReaderPosition = defaultMagReaderPosition,
        nfcReaderPosition = defaultNfcReaderPosition
    )

    /**
     * modelName has a default but sits before required parameters. Callers can skip it only by
     * naming the arguments that follow it.
     */
    constructor(
        serialNumber: String,
        isSelveTix: Boolean,
        manufacturerName: String,
        fullDeviceName: String,
        firmwareVersion: String,
        modelName: String = fullDeviceName,
        kernelVersion: String?,
        cpuInfo: CpuInfo,
        iccReaderPosition: ReaderPosition,
        magReaderPosition: ReaderPosition,
        nfcReaderPosition: ReaderPosition
    ) : this(
        serialNumber, isSelveTix, manufacturerName,
        fullDeviceName, firmwareVersion, firmwareVersion, modelName, kernelVersion,
        cpuInfo,
        iccReaderPosition,
        magReaderPosition,
        nfcReaderPosition,
        defaultKeyboardType
    )

    /**
     * With every optional argument left out, both osBuildNumber and firmwareVersion become "", and
     * modelName becomes "" as well.
     */
    constructor(
        serialNumber: String,
        isSelveTix: Boolean,
        manufacturerName: String,
        fullDeviceName: String = "",
        firmwareVersion: String = "",
        modelName: String = fullDeviceName,
        kernelVersion: String? = KERNEL_UNKNOWN,
        cpuInfo: CpuInfo = CpuInfoFromExec(SENSOR_TEMP_DEFAULT),
        iccReaderPosition: ReaderPosition = defaultIccReaderPosition,
        magReaderPosition: ReaderPosition = defaultMagReaderPosition,
        nfcReaderPosition: ReaderPosition = defaultNfcReaderPosition,
        keyboardType: KeyboardType = defaultKeyboardType,
    ) : this(
        serialNumber, isSelveTix, manufacturerName,
        fullDeviceName, firmwareVersion, firmwareVersion, modelName, kernelVersion,
        cpuInfo,
        iccReaderPosition,
        magReaderPosition,
        nfcReaderPosition,
        keyboardType
    )

    /**
     * The only secondary constructor that takes osBuildNumber on its own. It sets
     * customResourceVersion to the same text as CUSTOM_RESOURCE_UNKNOWN.
     */
    constructor(
        serialNumber: String,
        isSelveTix: Boolean,
        manufacturerName: String,
        fullDeviceName: String = "",
        osBuildNumber: String,
        firmwareVersion: String = osBuildNumber,
        modelName: String = fullDeviceName,
        kernelVersion: String? = KERNEL_UNKNOWN,
        cpuInfo: CpuInfo = CpuInfoFromExec(SENSOR_TEMP_DEFAULT),
        iccReaderPosition: ReaderPosition = defaultIccReaderPosition,
        magReaderPosition: ReaderPosition = defaultMagReaderPosition,
        nfcReaderPosition: ReaderPosition = defaultNfcReaderPosition,
        keyboardType: KeyboardType = defaultKeyboardType
    ) : this(
        serialNumber, isSelveTix, manufacturerName,
        fullDeviceName, osBuildNumber, firmwareVersion, modelName, kernelVersion,
        cpuInfo, iccReaderPosition, magReaderPosition, nfcReaderPosition,
        keyboardType, "CUSTOM_RESOURCE_UNKNOWN"
    )

    /**
     * Joins the two names with one space. For example, "Maker" and "M1" give "Maker M1", and an
     * empty modelName leaves a trailing space ("Maker ").
     */
    val manufacturerModel: String
        get() = "$manufacturerName $modelName"

    companion object {
        const val KERNEL_UNKNOWN = "KERNEL_UNKNOWN"
        const val CUSTOM_RESOURCE_UNKNOWN = "CUSTOM_RESOURCE_UNKNOWN"
        /**
         * The argument handed to CpuInfoFromExec whenever no cpuInfo is supplied.
         */
        private const val SENSOR_TEMP_DEFAULT = "pa_therm0"
        /**
         * These four values match the primary constructor's literal defaults. Changing them alters
         * only the secondary constructors, which read them.
         */
        private val defaultIccReaderPosition = ReaderPosition.RIGHT
        private val defaultMagReaderPosition = ReaderPosition.TOP
        private val defaultNfcReaderPosition = ReaderPosition.TOP
        private val defaultKeyboardType = KeyboardType.NONE
    }
}
