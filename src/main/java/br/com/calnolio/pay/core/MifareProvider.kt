package br.com.calnolio.pay.core

import br.com.calnolio.selvetix.hal.api.mifare.Mifare

/**
 * The device's MIFARE reader as the SDK names it.
 */
typealias MifareProvider = Mifare
