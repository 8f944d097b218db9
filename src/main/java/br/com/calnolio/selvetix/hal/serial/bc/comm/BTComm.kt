package br.com.calnolio.selvetix.hal.serial.bc.comm

class BTComm : Comm {

    override fun setup(properties: Map<String, Any>) {
        TODO("not implemented")
    }

    override fun connect() {
        TODO("not implemented")
    }

    override fun disconnect() {
        TODO("not implemented")
    }

    override fun send(buffer: ByteArray) {
        TODO("not implemented")
    }

    override fun receive(): Byte {
        TODO("not implemented")
    }

}
