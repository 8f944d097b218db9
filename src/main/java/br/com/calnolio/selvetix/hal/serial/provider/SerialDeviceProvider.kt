/*
 * Factory that answers each DeviceProvider request with the serial implementation of that device
 * type, passing the caller's properties straight to its constructor. This provider keeps no state
 * and caches nothing, so every getter call builds a new instance. The pinpad getter is the only
 * one that also hands over a mutable runtime map and callbacks.
 */
package br.com.calnolio.selvetix.hal.serial.provider

import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks
import br.com.calnolio.selvetix.hal.api.installer.Installer
import br.com.calnolio.selvetix.hal.api.mifare.Mifare
import br.com.calnolio.selvetix.hal.api.network.Network
import br.com.calnolio.selvetix.hal.api.printer.Printer
import br.com.calnolio.selvetix.hal.api.provider.DeviceProvider
import br.com.calnolio.selvetix.hal.api.settings.Settings
import br.com.calnolio.selvetix.hal.serial.bc.SerialPinpad
import br.com.calnolio.selvetix.hal.serial.installer.SerialInstaller
import br.com.calnolio.selvetix.hal.serial.mifare.SerialMifare
import br.com.calnolio.selvetix.hal.serial.network.SerialNetwork
import br.com.calnolio.selvetix.hal.serial.printer.SerialPrinter
import br.com.calnolio.selvetix.hal.serial.settings.SerialSettings

class SerialDeviceProvider : DeviceProvider() {

    /**
     * runtimeProperties is passed by reference, so any change the pinpad makes to it is visible to
     * whoever owns the map.
     */
    override fun getPinpad(properties: Map<String, Any?>,
                           runtimeProperties: MutableMap<String, Any?>,
                           callbacks: PinpadCallbacks): Pinpad = SerialPinpad(properties, runtimeProperties, callbacks)

    override fun getInstaller(properties: Map<String, Any?>): Installer = SerialInstaller(properties)

    /**
     * The returned network reports false for every operation, as SerialNetwork shows.
     */
    override fun getNetwork(properties: Map<String, Any?>): Network = SerialNetwork(properties)

    override fun getPrinter(properties: Map<String, Any?>): Printer = SerialPrinter(properties)

    override fun getSettings(properties: Map<String, Any?>): Settings = SerialSettings(properties)

    override fun getMifare(properties: Map<String, Any?>): Mifare = SerialMifare(properties)
}
