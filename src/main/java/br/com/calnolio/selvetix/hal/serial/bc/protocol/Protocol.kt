/*
 * Message-level operations over a link; receive and exchange may return no message.
 */
package br.com.calnolio.selvetix.hal.serial.bc.protocol

interface Protocol {
    fun start()
    fun stop()
    fun exchange(message: ProtocolMessage): ProtocolMessage?
    fun send(message: ProtocolMessage)
    fun receive(): ProtocolMessage?
    fun abort()
}
