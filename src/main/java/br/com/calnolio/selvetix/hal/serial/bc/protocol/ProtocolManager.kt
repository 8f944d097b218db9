package br.com.calnolio.selvetix.hal.serial.bc.protocol

import br.com.calnolio.selvetix.hal.serial.bc.comm.Comm

class ProtocolManager(com: Comm) : Protocol {
    override fun start() {
        TODO("not implemented")
    }

    override fun stop() {
        TODO("not implemented")
    }

    override fun exchange(message: ProtocolMessage): ProtocolMessage? {
        TODO("not implemented")
    }

    override fun send(message: ProtocolMessage) {
        TODO("not implemented")
    }

    override fun receive(): ProtocolMessage? {
        TODO("not implemented")
    }

    override fun abort() {
        TODO("not implemented")
    }

}
