/*
 * Holds one pinpad message as command, result and params text, and builds the bytes sent on the
 * wire. data joins the command, the result and the length-prefixed params, then closes with '}'.
 * frame wraps that text in SYN and ETB and appends the crc bytes. ProtocolManager.receive parses
 * frames back into this class and puts everything after the result into one param, which output
 * returns. Because params is an array, equals and hashCode are written by hand so that messages
 * compare by content.
 */
package br.com.calnolio.selvetix.hal.serial.bc.protocol

import br.com.calnolio.selvetix.hal.api.bc.PinpadResult

data class ProtocolMessage(
        val command: String,
        val result: String = String.format("%03d", 16),
        val params: Array<String> = emptyArray<String>()
) {
    /**
     * With the default result, command "ABC" and no params gives "ABC016}".
     */
    val data: String get() {
        var data = ""
        data += command
        data += result

        // No params add nothing. The first param gets no length prefix: ["AB", "CDE"] gives "AB003CDE".
        if (params.isNotEmpty()) data += params.reduce({ prevData: String, param: String ->
            prevData + "%03d".format(param.length) + param
        })

        data += '}'

        return data
    }

    val frame: ByteArray get() {
        var frame = byteArrayOf(ProtocolConstants.SYN)
        frame += data.toByteArray()
        frame += byteArrayOf(ProtocolConstants.ETB)
        frame += crc

        return frame
    }

    /**
     * Throws NumberFormatException if result is not all digits.
     */
    val resultCode: Int get() {
        return result.toInt()
    }

    /**
     * Zero params, or two or more, give an empty output.
     */
    val output: String get() {
        var output = ""
        if (params.size == 1) {
            output = params[0]
        }
        return output
    }

    fun toPinpadResult(): PinpadResult {
        return PinpadResult(
                command = command,
                output = output,
                resultCode = resultCode
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ProtocolMessage

        if (command != other.command) return false
        if (result != other.result) return false
        if (!params.contentEquals(other.params)) return false

        return true
    }

    override fun hashCode(): Int {
        var hash = command.hashCode()
        hash = 31 * hash + result.hashCode()
        hash = 31 * hash + params.contentHashCode()
        return hash
    }

    // CRC is not computed yet: always two zero bytes, assignments are ignored
    var crc: ByteArray
        get() = ByteArray(2)
        set(value) {}
}
