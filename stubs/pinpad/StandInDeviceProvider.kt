// Stand-in for the HAL provider of a POS device with a pinpad on its Bluetooth serial link: the
// serial provider's own APIs, with its pinpad opened at the address of the PinpadStandIn device
// (the host puts that device at the far end of the link). AutoProvider picks it when the system
// property selvetix.hal.provider names this class.
package pinpad

import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks
import br.com.calnolio.selvetix.hal.api.provider.DeviceProvider
import br.com.calnolio.selvetix.hal.serial.provider.SerialDeviceProvider

class StandInDeviceProvider : DeviceProvider() {
    private val serial = SerialDeviceProvider()

    override fun getPinpad(properties: Map<String, Any?>, runtimeProperties: MutableMap<String, Any?>, callbacks: PinpadCallbacks): Pinpad =
        serial.getPinpad(properties, runtimeProperties, callbacks).apply { open(ADDRESS) }

    override fun getInstaller(properties: Map<String, Any?>) = serial.getInstaller(properties)
    override fun getNetwork(properties: Map<String, Any?>) = serial.getNetwork(properties)
    override fun getPrinter(properties: Map<String, Any?>) = serial.getPrinter(properties)
    override fun getSettings(properties: Map<String, Any?>) = serial.getSettings(properties)
    override fun getMifare(properties: Map<String, Any?>) = serial.getMifare(properties)

    companion object {
        /** The pinpad stand-in's Bluetooth address. */
        const val ADDRESS = "00:11:22:AA:BB:CC"
    }
}
