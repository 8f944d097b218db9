package br.com.calnolio.selvetix.receiptmanager.print.model.common

/**
 * The device a receipt is printed on: its serial number and the software version.
 */
open class Device(val serial: String, val version: String)
