/*
 * Byte-level link contract: setup, then connect, then send buffers and receive single bytes.
 */
package br.com.calnolio.selvetix.hal.serial.bc.comm

interface Comm {
    fun setup(properties: Map<String, Any>)
    fun connect()
    fun disconnect()
    fun send(buffer: ByteArray)
    fun receive(): Byte
}
