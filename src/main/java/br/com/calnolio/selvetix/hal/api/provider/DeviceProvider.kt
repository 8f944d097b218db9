/*
 * Abstract factory for the HAL APIs. A concrete subclass, such as the one AutoProvider creates by
 * class name, builds each API from a properties map. Each getter creates or hands out one API for
 * the properties it is given.
 */
package br.com.calnolio.selvetix.hal.api.provider

import br.com.calnolio.selvetix.hal.api.bc.Pinpad
import br.com.calnolio.selvetix.hal.api.bc.PinpadCallbacks
import br.com.calnolio.selvetix.hal.api.installer.Installer
import br.com.calnolio.selvetix.hal.api.mifare.Mifare
import br.com.calnolio.selvetix.hal.api.network.Network
import br.com.calnolio.selvetix.hal.api.printer.Printer
import br.com.calnolio.selvetix.hal.api.settings.Settings

/**
 * Hands out the device's HAL APIs.
 */
abstract class DeviceProvider {
    /**
     * Only the pinpad also receives a mutable runtime map and the callbacks it will raise.
     */
    abstract fun getPinpad(
        properties: Map<String, Any?>,
        runtimeProperties: MutableMap<String, Any?>,
        callbacks: PinpadCallbacks
    ): Pinpad

    abstract fun getInstaller(properties: Map<String, Any?>): Installer
    abstract fun getNetwork(properties: Map<String, Any?>): Network
    abstract fun getPrinter(properties: Map<String, Any?>): Printer
    abstract fun getSettings(properties: Map<String, Any?>): Settings
    abstract fun getMifare(properties: Map<String, Any?>): Mifare
}
