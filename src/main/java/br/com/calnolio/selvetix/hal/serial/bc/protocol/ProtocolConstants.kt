/*
 * Control bytes of the framing: SYN opens a frame, ETB ends its data, CAN aborts, and NAK or EOT
 * mean no reply.
 */
package br.com.calnolio.selvetix.hal.serial.bc.protocol

class ProtocolConstants {
    companion object {
        const val EOT: Byte = 0x04
        const val ACK: Byte = 0x06
        const val SYN: Byte = 0x16
        const val ETB: Byte = 0x17
        const val CAN: Byte = 0x18
        const val NAK: Byte = 0x15
    }
}
