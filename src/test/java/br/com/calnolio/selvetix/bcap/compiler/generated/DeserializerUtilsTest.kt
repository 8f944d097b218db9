/*
 * Checks fixed-offset parsing of card data, process and event tracks, PIN crypt info and smart
 * card output, and also checks that malformed input is rejected with IllegalArgumentException. The
 * cardData string is built field by field, so each expected CardData value can be matched against
 * the piece that produced it.
 */
package br.com.calnolio.selvetix.bcap.compiler.generated

import br.com.calnolio.payment.domain.cards.CardEventTracks
import br.com.calnolio.payment.domain.datamodel.CardInfo
import br.com.calnolio.payment.domain.datamodel.PinCryptInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class DeserializerUtilsTest {

    /**
     * padEnd keeps each track at its fixed width of 76 and 37 characters, so every field after it
     * stays at the same offset.
     */
    private val track1 = "B4111111111111111^CARDHOLDER/TEST^2912101".padEnd(76)
    private val track2 = "4111111111111111=29121010000000000000".padEnd(37)
    /**
     * Numeric pieces such as "05", "40", "37", "000" and "16" show up as the ints 5, 40, 37, 0 and
     * 16 in the expected CardData. The "xxxxxxx" and "zzz" pieces have no counterpart there.
     */
    private val cardData = "05" + "xxxxxxx" + "40" + track1 + "37" + track2 + "000" + " ".repeat(104) +
        "16" + "4111111111111111   " + "01" + "VISA CREDITO    " + "zzz" + "TEST/CARDHOLDER".padEnd(26) + "291231"

    @Test
    fun fixedOffsetFieldsAndTheirPatterns() {
        val card = DeserializerUtils.deserializeCardData(cardData)
        assertEquals(CardInfo.CardData(5, 40, track1, 37, track2, 0, " ".repeat(104), 16, "4111111111111111   ",
            "01", "VISA CREDITO    ", "TEST/CARDHOLDER".padEnd(26), "291231"), card)
        // Process tracks use the same offsets; event tracks sit 8 positions further left.
        assertEquals(track2, DeserializerUtils.deserializeCardProcessTracks(cardData).track2)
        assertEquals(track2, cardData.substring(8).deserialize<CardEventTracks>().track2)

        val pin = "0123456789ABCDEF" + "FFFF9876543210E00001"
        assertEquals(PinCryptInfo("0123456789ABCDEF", "FFFF9876543210E00001"), pin.deserialize<PinCryptInfo>())
        // The six-character prefix is followed by the same 36-character PIN block parsed just
        // above, so the two key fields match it.
        val smart = DeserializerUtils.deserializeSmartCardTransactionOutput("01000" + "1" + pin)
        assertEquals(PinCryptInfo.SmartCardTransactionOutput("0123456789ABCDEF", "FFFF9876543210E00001", true, false, true), smart)

        // A digit outside its range, a flag other than 0/1, a non-hex PIN block and an unknown target type.
        assertThrows(IllegalArgumentException::class.java) { ("07" + cardData.substring(2)).deserializeCardData() }
        // Only the third character differs from the accepted prefix "01000", which makes that
        // position one of the 0/1 flags.
        assertThrows(IllegalArgumentException::class.java) { ("01200" + "1" + pin).deserializeSmartCardTransactionOutput() }
        assertThrows(IllegalArgumentException::class.java) { ("0123456789ABCDEG" + pin.substring(16)).deserializePinCryptInfo() }
        // String is not a supported target type for the reified deserialize, so the call throws
        // instead of returning text.
        assertThrows(IllegalArgumentException::class.java) { pin.deserialize<String>() }
    }
}
