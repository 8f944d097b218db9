/*
 * Carries the pinpad byte stream over a Bluetooth RFCOMM socket. setup stores the device address
 * and connect opens the socket. send and receive then use its streams, one buffer or one byte at a
 * time, until disconnect closes it. Calls must keep that order, since send and receive fail on a
 * null socket.
 */
package br.com.calnolio.selvetix.hal.serial.bc.comm

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket
import java.io.IOException
import java.util.UUID

/**
 * The Bluetooth link to the pinpad: an RFCOMM socket of the serial port profile to the device
 * whose address setup takes under the "" key.
 */
@SuppressLint("MissingPermission")
class BTComm : Comm {
    private var address = ""
    private var socket: BluetoothSocket? = null

    override fun setup(properties: Map<String, Any>) {
        address = properties[""] as String
    }

    override fun connect() {
        socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
            .createRfcommSocketToServiceRecord(SERIAL_PORT_PROFILE).apply {
                // On failure the socket is closed before the IOException propagates, and socket
                // keeps its earlier value because the assignment never happens.
                try { connect() } catch (e: IOException) { runCatching { close() }; throw e }
            }
    }

    override fun disconnect() {
        // Calling disconnect again, or before any connect, does nothing more than set socket to
        // null.
        socket?.close()
        socket = null
    }

    override fun send(buffer: ByteArray) {
        socket!!.outputStream.apply {
            write(buffer)
            flush()
        }
    }

    override fun receive(): Byte {
        // read blocks until a byte arrives and returns -1 only at end of stream.
        val b = socket!!.inputStream.read()
        if (b < 0) throw IOException("link to $address closed")
        // Values 128 to 255 become negative bytes; for example, 0xFF comes back as -1.
        return b.toByte()
    }

    companion object {
        private val SERIAL_PORT_PROFILE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
