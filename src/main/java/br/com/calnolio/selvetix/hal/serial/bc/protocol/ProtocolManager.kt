package br.com.calnolio.selvetix.hal.serial.bc.protocol

import br.com.calnolio.selvetix.hal.serial.bc.comm.Comm
import java.io.ByteArrayOutputStream

/**
 * Frames messages over the link: SYN, data, ETB and two CRC bytes each way. An abort sends CAN,
 * and the pinpad then ends its pending command.
 */
class ProtocolManager(private val com: Comm) : Protocol {
    override fun start() {
        com.connect()
    }

    override fun stop() {
        com.disconnect()
    }

    override fun exchange(message: ProtocolMessage): ProtocolMessage? {
        send(message)
        return receive()
    }

    override fun send(message: ProtocolMessage) {
        com.send(message.frame)
    }

    /**
     * Skips bytes up to SYN, reads the data up to ETB and drops the CRC. A response's params come
     * as one output field, so everything between the result and the closing '}' is that param.
     * A frame too short or not closed by '}' gives null, as does a NAK or EOT before the frame.
     */
    override fun receive(): ProtocolMessage? {
        do {
            val b = com.receive()
            if (b == ProtocolConstants.NAK || b == ProtocolConstants.EOT) return null
        } while (b != ProtocolConstants.SYN)
        val bytes = ByteArrayOutputStream()
        while (true) {
            val b = com.receive()
            if (b == ProtocolConstants.ETB) break
            bytes.write(b.toInt())
        }
        com.receive()
        com.receive()
        val data = bytes.toString(Charsets.UTF_8.name())
        if (data.length < 7 || !data.endsWith('}')) return null
        val param = data.substring(6, data.length - 1)
        return ProtocolMessage(data.substring(0, 3), data.substring(3, 6), if (param.isEmpty()) emptyArray() else arrayOf(param))
    }

    override fun abort() {
        com.send(byteArrayOf(ProtocolConstants.CAN))
    }
}
