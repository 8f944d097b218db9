/*
 * Extends the shared Device with manufacturer, model, phone provider and CCID, passing serial and
 * version to the base class.
 */
package br.com.selvetix.receiptgenerator.model.activation.client

import br.com.calnolio.selvetix.receiptmanager.print.model.common.Device

class ActivationDevice(
    serial: String,
    version: String,
    val manufacturerName: String,
    val deviceModel: String,
    val phoneProviderName: String,
    val ccid: String
) : Device(serial, version)
