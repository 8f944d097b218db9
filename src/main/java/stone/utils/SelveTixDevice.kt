package stone.utils

import android.os.Build

/**
 * Whether the SDK runs on the company's own POS terminal (one PAL has a device wrapper for), and
 * that terminal's serial number as the device reports it (the Android build's off a terminal).
 */
class SelveTixDevice(private val palHandler: PalHandler) {

    val isSelveTix: Boolean
        get() = palHandler.isDeviceAvailable()

    @Suppress("DEPRECATION")
    val selveTixSerialNumber: String
        get() = (if (isSelveTix) palHandler.getSerialNumber() else null) ?: Build.SERIAL
}
