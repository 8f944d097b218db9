// Stand-in for the HAL provider of a POS device with a pinpad on its serial link: the pinpad is the
// HAL's SerialPinpad over ProtocolManager, linked to the PinpadStandIn device (one per process, in
// `device`); the other APIs are the serial provider's. AutoProvider picks it when the system property
// selvetix.hal.provider names this class.
package pinpad

import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks
import br.com.calnolio.selvetix.hal.api.provider.DeviceProvider
import br.com.calnolio.selvetix.hal.serial.bc.SerialPinpad
import br.com.calnolio.selvetix.hal.serial.bc.protocol.ProtocolManager
import br.com.calnolio.selvetix.hal.serial.provider.SerialDeviceProvider

class StandInDeviceProvider : DeviceProvider() {
    private val serial = SerialDeviceProvider()

    override fun getPinpad(properties: Map<String, Any?>, runtimeProperties: MutableMap<String, Any?>, callbacks: PinpadCallbacks): Pinpad =
        SerialPinpad(properties, runtimeProperties, callbacks, device, ProtocolManager(device))

    override fun getInstaller(properties: Map<String, Any?>) = serial.getInstaller(properties)
    override fun getNetwork(properties: Map<String, Any?>) = serial.getNetwork(properties)
    override fun getPrinter(properties: Map<String, Any?>) = serial.getPrinter(properties)
    override fun getSettings(properties: Map<String, Any?>) = serial.getSettings(properties)
    override fun getMifare(properties: Map<String, Any?>) = serial.getMifare(properties)

    companion object {
        @JvmStatic
        var device = PinpadStandIn()
    }
}
