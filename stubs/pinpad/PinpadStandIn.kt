// Stand-in for the pinpad device at the far end of the HAL's serial link (linked by the host to
// the link's streams): it takes the framed commands that ProtocolManager sends (SYN, data, ETB, CRC)
// and answers each by the rules below, in frames of the same shape. A test "inserts" a card, "types"
// a PIN and removes the card.
//
// Rules (result 000 unless said; a command that waits is answered 013 when CAN, the abort, arrives):
// - GTS "16": the version of the tables held. TLI: starts a load of the version it names; TLR: one
//   record; TLE: the loaded version is now held.
// - GDU "316": the KSN when the 316 key is there, else 042; GDU "308": the KSN.
// - CKE (flags key, mag, icc, ctls): waits for a card of an enabled kind; a swiped card gives "1" and
//   its tracks (and leaves the reader), a chip card "21", a tapped card "31".
// - GCR: waits for a card; its card data (type, tracks, PAN, PSN, label, name, expiry) and, from
//   index 345, the card's TLV.
// - GEN "040040140": "014" + "01" with a card in the reader, "00" without. GEN "04LLL04LLL<tags>":
//   6 filler characters and the card's TLV for those tags.
// - CHP "01000" power up: LLL and the ATR; CHP "02..." APDU: LLL and the answer (9000); CHP "00000"
//   power down: "000". Without a chip card, "000" each.
// - GPN: waits for the PIN; the ISO 9564 format 0 block of PIN and PAN, then the KSN (counter + 1).
// - GOC: online decision, the PIN block and KSN when a PIN was typed, the card's TLV.
// - FNC: the host's answer (connection status, issuer type, then the authorization response code):
//   "0", approved, when that code is "00", else "2", denied by the host. RMC: waits until the card is
//   out. Any other command: 000.
// - failNext[cmd] = code answers the next cmd with that code once.
package pinpad

import java.io.IOException
import java.io.OutputStream
import java.io.PipedOutputStream
import java.util.concurrent.LinkedBlockingQueue
import kotlin.concurrent.thread

class PinpadStandIn {

    /** A card: type "00" MAG, "03" ICC, "06" PICC; tags: EMV tag to value, in hex. */
    class Card(
        val type: String,
        val pan: String,
        val expiry: String = "301231",
        val holder: String = "",
        val label: String = "",
        val psn: String = "00",
        val tracks: Array<String> = arrayOf("", "", ""),
        val tags: Map<String, String> = emptyMap()
    )

    private val toHost = LinkedBlockingQueue<Byte>()
    private var pending: String? = null
    private var loadingVersion = ""
    private var ksnCounter = 0

    var card: Card? = null
        private set
    var pin: String? = null
    var has316Key = true
    var tablesVersion = "0000000000"
    val records = mutableListOf<String>()
    val seen = mutableListOf<String>()
    val failNext = mutableMapOf<String, Int>()

    @Synchronized
    fun insertCard(card: Card) {
        this.card = card
        pending?.let { answer(it) }
    }

    @Synchronized
    fun typePin(pin: String) {
        this.pin = pin
        pending?.let { answer(it) }
    }

    @Synchronized
    fun removeCard() {
        card = null
        pending?.let { answer(it) }
    }

    /**
     * Puts the stand-in at the far end of a link: its answers are written to [host] by a thread of
     * its own, and each write to the stream returned (a frame, or CAN) is a command from the host.
     */
    fun link(host: OutputStream): PipedOutputStream {
        thread(isDaemon = true, name = "pinpad stand-in") {
            var tries = 0
            var b = toHost.take().toInt()
            // A pipe refuses writes while the host thread that read last has ended: a write is retried
            // for a second, after which the link counts as closed.
            while (tries < 100) {
                try {
                    host.write(b)
                    host.flush()
                    tries = 0
                    b = toHost.take().toInt()
                } catch (e: IOException) {
                    tries++
                    Thread.sleep(10)
                }
            }
        }
        return object : PipedOutputStream() {
            override fun write(b: Int) = send(byteArrayOf(b.toByte()))
            override fun write(b: ByteArray, off: Int, len: Int) = send(b.copyOfRange(off, off + len))
        }
    }

    @Synchronized
    private fun send(buffer: ByteArray) {
        if (buffer.size == 1 && buffer[0] == CAN) {
            pending?.let { reply(it.take(3), 13) }
            pending = null
            return
        }
        val data = String(buffer, 1, buffer.size - 4)
        seen.add(data.take(3))
        failNext.remove(data.take(3))?.let { reply(data.take(3), it) } ?: answer(data)
    }

    private fun answer(data: String) {
        pending = null
        val cmd = data.take(3)
        val param = data.substring(6, data.length - 1)
        val card = card
        when (cmd) {
            "GTS" -> reply(cmd, 0, tablesVersion)
            "TLI" -> loadingVersion = param.drop(2).also { reply(cmd, 0) }
            "TLR" -> records.add(param).also { reply(cmd, 0) }
            "TLE" -> tablesVersion = loadingVersion.also { reply(cmd, 0) }
            "GDU" -> if (param == "316" && !has316Key) reply(cmd, 42) else reply(cmd, 0, ksn())
            "CKE" -> when {
                card == null || param[kindIndex(card)] != '1' -> pending = data
                card.type == "00" -> reply(cmd, 0, "1" + tracks(card)).also { this.card = null }
                else -> reply(cmd, 0, if (card.type == "03") "21" else "31")
            }
            "GCR" -> if (card == null) pending = data else reply(cmd, 0, cardData(card))
            "GEN" -> if (param == "040040140") reply(cmd, 0, "014" + if (card == null) "00" else "01")
                     else reply(cmd, 0, "040000" + tlv(card, param.substring(10)))
            "CHP" -> reply(cmd, 0, if (card?.type != "03" || param.startsWith("00")) "000"
                                   else if (param.startsWith("01")) "%03d".format(ATR.length / 2) + ATR else "0029000")
            "GPN" -> pin?.let { reply(cmd, 0, pinBlock(it, param.substring(37, 37 + param.substring(35, 37).toInt())) + ksn()) }
                     ?: run { pending = data }
            "GOC" -> reply(cmd, 0, goOnChip(card))
            "FNC" -> reply(cmd, 0, if (param.substring(2, 4) == "00") "0" else "2")
            "RMC" -> if (card == null) reply(cmd, 0) else pending = data
            else -> reply(cmd, 0)
        }
    }

    private fun reply(cmd: String, code: Int, output: String = "") {
        val frame = byteArrayOf(SYN) + "$cmd${"%03d".format(code)}$output}".toByteArray() + byteArrayOf(ETB, 0, 0)
        frame.forEach { toHost.put(it) }
    }

    private fun kindIndex(card: Card) = when (card.type) { "00" -> 1; "03" -> 2; else -> 3 }

    private fun tracks(card: Card): String {
        val (t1, t2, t3) = card.tracks
        return "%02d".format(t1.length) + t1.padEnd(76) + "%02d".format(t2.length) + t2.padEnd(37) +
            "%03d".format(t3.length) + t3.padEnd(104)
    }

    private fun cardData(card: Card) = card.type + "0000000" + tracks(card) + "%02d".format(card.pan.length) +
        card.pan.padEnd(19) + card.psn + card.label.padEnd(16) + "000" + card.holder.padEnd(26) + card.expiry +
        "0".repeat(38) + tlv(card, card.tags.keys.joinToString(""))

    /** BER-TLV of the card's values for the listed tags (a tag is 2 bytes when its low bits are 1F). */
    private fun tlv(card: Card?, tags: String): String {
        var rest = tags
        val out = StringBuilder()
        while (rest.length >= 2) {
            val size = if (rest.substring(0, 2).toInt(16) and 0x1F == 0x1F) 4 else 2
            val tag = rest.take(size)
            rest = rest.drop(size)
            card?.tags?.get(tag)?.let { out.append(tag).append("%02X".format(it.length / 2)).append(it) }
        }
        return out.toString()
    }

    private fun pinBlock(pin: String, pan: String): String {
        val pinField = ("0" + pin.length.toString(16) + pin).padEnd(16, 'F')
        val panField = "0000" + pan.dropLast(1).takeLast(12)
        return pinField.indices.joinToString("") { (pinField[it].digitToInt(16) xor panField[it].digitToInt(16)).toString(16) }
            .uppercase()
    }

    private fun ksn() = KSN_BASE + "%05X".format(++ksnCounter)

    private fun goOnChip(card: Card?): String {
        val pin = pin
        val tlv = tlv(card, card?.tags?.keys?.joinToString("") ?: "")
        val cvm = if (pin == null) "200000" + " ".repeat(36) else "200001" + pinBlock(pin, card!!.pan) + ksn()
        return cvm + "%03d".format(tlv.length / 2) + tlv + "000"
    }

    companion object {
        private const val SYN: Byte = 0x16
        private const val ETB: Byte = 0x17
        private const val CAN: Byte = 0x18
        private const val KSN_BASE = "FFFF98765432100"
        private const val ATR = "3B6800000073C84013009000"
    }
}
