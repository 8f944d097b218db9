/*
 * Pins the low-level data rules that other payment code builds on, each as a worked input and
 * output. It covers BER-TLV parsing into a tag-to-value map, BCD packing in both directions, track
 * parsing and zero padding. It also covers how an online result becomes an authorization response
 * code and a flow result code, and PalTransactionParser's error lookup. The tests call static
 * utilities directly and share no state. In the error-code cases a recognised category code wins
 * over the group code.
 */
package br.com.calnolio.payment.domain.utils

import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult.OnlineResultEnum
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.extensions.toResult
import br.com.calnolio.payment.domain.transaction.TransactionFinalStatusEnum
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import stone.application.enums.ErrorsEnum
import stone.utils.pal.PalTransactionParser

/**
 * The data rules the device adapters and providers rest on: TLV, BCD, tracks, padding, the
 * authorization response code and the flow's result codes.
 */
class PaymentDataRulesTest {

    @Test
    fun tlvBcdTracksAndPadding() {
        // One-byte tag, two-byte tag, and a long-form length (81 xx).
        val longValue = "AB".repeat(130)
        // Trace: 82 02 gives two bytes, 1980. 9F has all of its low five bits set, so the tag
        // takes a second byte, and 9F02 06 gives six bytes. 5F20 81 82 is long form: 81 says one
        // length byte follows, and 0x82 = 130 bytes, matching "AB" repeated 130 times.
        assertEquals(
            mapOf("82" to "1980", "9F02" to "000000001500", "5F20" to longValue),
            Utils.getTlvAsMap("82021980" + "9F0206000000001500" + "5F208182" + longValue, null)
        )
        // An odd digit count is padded on the left with a zero nibble, so "123" becomes 01 23.
        assertArrayEquals(byteArrayOf(0x01, 0x23), Utils.str2Bcd("123"))
        // Unpacking two bytes gives four digits and keeps the leading zero instead of restoring
        // "123".
        assertEquals("0123", Utils.bcd2Str(byteArrayOf(0x01, 0x23), 2))

        // Track 2 gives PAN, expiry and service code; track 1 adds the holder name.
        val tracks = Utils.parseAndValidateTracks(arrayOf("B4761739001010010^SILVA/JOAO^2212201", "4761739001010010=22122011", ""))
        // Only the first four elements are checked. Expiry and service code come from the digits
        // after the = of track 2: 2212, then 201.
        assertEquals(listOf("4761739001010010", "SILVA/JOAO", "2212", "201"), tracks.take(4))
        // With every track empty there is no PAN, and the parser must throw.
        try {
            Utils.parseAndValidateTracks(arrayOf("", "", ""))
            // Reached only if no exception was thrown.
            throw AssertionError("no PAN accepted")
        } catch (e: PalException) {
            // Group -4 with category -40, which categoryError maps to CARD_READ_ERROR through its
            // -49..-40 range.
            assertEquals(-4 to -40, e.code to e.categoryCode)
        }

        assertEquals("0000ab", Utils.leftPaddingWithZeros(6, "ab"))
        // An input longer than the width comes back whole, not truncated.
        assertEquals("1234567", Utils.leftPaddingWithZeros(4, "1234567"))
    }

    @Test
    fun onlineResultsAndFlowCodes() {
        // Every case carries the same issuer scripts, six hex characters.
        fun online(result: OnlineResultEnum, code: String?) =
            PaymentOnlineResult.builder().onlineResult(result).resultCode(code).issuerScripts("9F1801").build()

        // The response code depends on the result code as well as the online result: the two
        // DENIED cases differ only in result code and give 01 and Z3.
        assertEquals("00", online(OnlineResultEnum.APPROVED, "0000").authorizationResponseCode)
        assertEquals("01", online(OnlineResultEnum.DENIED, "1007").authorizationResponseCode)
        assertEquals("Z3", online(OnlineResultEnum.DENIED, "9111").authorizationResponseCode)
        // FAILED with a null result code still yields a response code.
        assertEquals("05", online(OnlineResultEnum.FAILED, null).authorizationResponseCode)
        // byte55Len counts bytes, not characters: six hex characters are 3 bytes.
        assertEquals(3, online(OnlineResultEnum.APPROVED, null).byte55Len)
        // APPROVED, DENIED and FAILED give 0, -6 and -8; the last two are PalTransactionParser's
        // declined and online-failure group codes.
        assertEquals(listOf(0, -6, -8), listOf(OnlineResultEnum.APPROVED, OnlineResultEnum.DENIED, OnlineResultEnum.FAILED)
            .map { online(it, "x").toResult().resultCode })

        // An APPROVED final status alone is not enough: a FAILED online answer still makes the
        // result the online-failure code -8.
        assertEquals(-8, TransactionFinalStatusEnum.toResultCode(TransactionFinalStatusEnum.APPROVED, OnlineResultEnum.FAILED, null))
        assertEquals(0, TransactionFinalStatusEnum.toResultCode(TransactionFinalStatusEnum.APPROVED, OnlineResultEnum.APPROVED, null))
        // DENIED_BY_CARD gives -7 even though the online answer approved, so the card's decision
        // outranks the online one.
        assertEquals(-7, TransactionFinalStatusEnum.toResultCode(TransactionFinalStatusEnum.DENIED_BY_CARD, OnlineResultEnum.APPROVED, null))

        // Category -32 falls in -37..-30 and indexes EMV_ERRORS at -30 - (-32) = 2, the third
        // entry.
        assertEquals(ErrorsEnum.EMV_NO_APP_ERROR, PalTransactionParser.parsePalResultCodeToErrorsEnum(-3, -32))
        // Category -53 indexes PRINTER_ERRORS at -50 - (-53) = 3.
        assertEquals(ErrorsEnum.PRINTER_OUT_OF_PAPER_ERROR, PalTransactionParser.parsePalResultCodeToErrorsEnum(-5, -53))
        // Category 0 matches no case, so categoryError returns null and group -8 decides.
        assertEquals(ErrorsEnum.TRANS_ONLINE_PROCESS_ERROR_ERROR, PalTransactionParser.parsePalResultCodeToErrorsEnum(-8, 0))
    }
}
