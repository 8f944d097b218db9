package stone.utils

import br.com.calnolio.pay.core.PAL

/**
 * The SDK's view of PAL. Reading it starts nothing.
 */
object PalHandler {
    fun isDeviceAvailable(): Boolean = PAL.isInitialized()

    fun getSerialNumber(): String? = PAL.getDeviceInfo().serialNumber
}
