/*
 * Extension members on SelveTixWrapper that read EMV tags through paymentApi and turn the hex
 * values into card fields, TLV blocks and an auth method. The PAN and expiry getters fall back to
 * parsing track 2 data, but only when the read fails with PalException code -3 and category -35;
 * other codes are rethrown. Track 2 itself is tried from three sources in turn. The ICC data
 * builders read currentBrandData directly, so application selection must be done first;
 * hasCheckApplicationSelectionNotBeenPerformed reports whether it has been.
 */
package br.com.calnolio.selvetix.emv.extensions

import br.com.calnolio.payment.domain.constants.EmvTags
import br.com.calnolio.payment.domain.datamodel.CandidateAppInfo
import br.com.calnolio.payment.domain.datamodel.CardInfo
import br.com.calnolio.payment.domain.datamodel.PinCryptInfo
import br.com.calnolio.payment.domain.enums.AuthMethodEnum
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.utils.Utils
import br.com.calnolio.selvetix.emv.AuthMethodEnumMapper
import br.com.calnolio.selvetix.emv.CardholderVerificationMethod
import br.com.calnolio.selvetix.emv.SelveTixWrapper
import br.com.calnolio.selvetix.emv.tlv.TLVDataList

fun SelveTixWrapper.hasCheckApplicationSelectionNotBeenPerformed() = currentBrandData == null

/**
 * Returns the AID stored in the current Application.
 */
val SelveTixWrapper.aid: String
    get() = try {
        // Tag 84 is the EMV dedicated file name. After any PalException the getter logs and
        // returns an empty string.
        paymentApi.getTLVByEmvTag("84")
    } catch (exception: PalException) {
        SelveTixWrapper.logger.error("Could not get card aid info ")
        ""
    }

/**
 * Returns the label stored in the current Application.
 */
val SelveTixWrapper.appLabel: String?
    get() {
        // The three reads fail on their own: a missing label or preferred name becomes null, and
        // makeAppLabel gets whichever values were read.
        val applicationLabel = try {
            Utils.hexStringToByteArray(paymentApi.getTLVByEmvTag("50"))
        } catch (exception: PalException) {
            SelveTixWrapper.logger.error("Failed to read APPLICATION_LABEL")
            null
        }
        val applicationPreferredName = try {
            Utils.hexStringToByteArray(paymentApi.getTLVByEmvTag("9F12"))
        } catch (exception: PalException) {
            SelveTixWrapper.logger.error("Failed to read APPLICATION_PREFERRED_NAME")
            null
        }
        val issuerCodeTableIndex = try {
            // An empty value gives 0 through firstOrNull. Any Exception, not only PalException,
            // also falls back to 0.
            Utils.hexStringToByteArray(paymentApi.getTLVByEmvTag(EmvTags.ISSUER_CODE_TABLE_INDEX)).firstOrNull() ?: 0.toByte()
        } catch (exception: Exception) {
            SelveTixWrapper.logger.error("Failed to read ISSUER_CODE_TABLE_INDEX")
            0.toByte()
        }

        return CandidateAppInfo.CREATOR.makeAppLabel(
                applicationLabel,
                applicationPreferredName,
                issuerCodeTableIndex
        )
    }



/**
 * Returns the PAN number stored in the current Application.
 */
val SelveTixWrapper.pan: String
    get() {
        // Tag 5A holds the PAN. Any PalException other than -3/-35 reaches the caller.
        val paymentAccountReference: String = try {
            paymentApi.getTLVByEmvTag("5A")
        } catch (e: PalException) {
            if (e.code == -3 && e.categoryCode == -35) {
                getPanByFallbackOnTrack2(track2Data)
            } else {
                throw e
            }
        }
        // The same padding removal is applied whether the value came from tag 5A or from track 2.
        return Utils.removePaddingFromPan(paymentAccountReference)
    }

val SelveTixWrapper.track2Data: String
    get() {
        // The pseudo track 2 tag is decoded from hex to ASCII, and its first and last characters
        // are dropped. Any failure leaves the string empty so the next source is tried.
        var track2: String = try { Utils.hexStringToAscii(paymentApi.getTLVByEmvTag(EmvTags.PSEUDO_TRACK2)) } catch (e: Exception) { "" }
        if (track2.isNotEmpty()) {
            track2 = track2.drop(1).dropLast(1)
        }

        if (track2.isEmpty()) {
            // If that is still empty, the getter tries tag 57, then tag 9F6B, and keeps the first
            // non-empty value.
            track2 = try { paymentApi.getTLVByEmvTag("57") } catch (e: Exception) { "" }
        }

        if (track2.isEmpty()) {
            track2 = try { paymentApi.getTLVByEmvTag("9F6B") } catch (e: Exception) { "" }
        }
        // Uppercasing first means a lowercase f is also matched by replaceLast.
        return Utils.replaceLast(track2.toUpperCase(), "F", "")
    }

/**
 * Returns the TLV data of all tags required for the capture mode of [pinCryptoInfo].
 * The CVM results tag is left out for ELO contactless transactions.
 */
fun SelveTixWrapper.getAllIccRelatedData(pinCryptoInfo: PinCryptInfo): String {
    // Tag 9F34 (CVM results) is dropped only when all three hold: the tag is 9F34, the brand is
    // ELO and capture is PICC.
    return getTlvFromAllTags(requiredTags(pinCryptoInfo.captureMode).filterNot { tag ->
        tag == "9F34" && currentBrandData.brandName == "ELO" && pinCryptoInfo.captureMode == CardInfo.CaptureModeEnum.PICC
    }.toTypedArray())
}

fun SelveTixWrapper.getIccRelatedData(pinCryptoInfo: PinCryptInfo): String {
    // Magnetic-stripe captures carry no ICC data, so they return an empty string.
    if (pinCryptoInfo.captureMode == CardInfo.CaptureModeEnum.MAG || pinCryptoInfo.captureMode == CardInfo.CaptureModeEnum.PICC_MAG) {
        return ""
    }

    // This is the same ELO contactless 9F34 predicate as in getAllIccRelatedData, applied to every
    // group below.
    val tagFilter = TLVDataList.TagFilter { tag ->
        tag == "9F34" && currentBrandData.brandName == "ELO" && pinCryptoInfo.captureMode == CardInfo.CaptureModeEnum.PICC
    }

    // The TLV is built in order: standard tags, then the brand's extra ICC tags, then its extra
    // PICC tags for PICC only. Null or empty lists are skipped.
    var iccRelatedData = getTlvFromTags(EmvTags.STANDARD_EMV_TAGS_BYTE_55, tagFilter)

    currentBrandData.extraIccRelatedTags?.let { extraIccTags ->
        if (extraIccTags.isNotEmpty()) {
            iccRelatedData += getTlvFromTags(extraIccTags, tagFilter)
        }
    }

    if (pinCryptoInfo.captureMode == CardInfo.CaptureModeEnum.PICC) {
        currentBrandData.extraPiccRelatedTags?.let { extraPiccTags ->
            if (extraPiccTags.isNotEmpty()) {
                iccRelatedData += getTlvFromTags(extraPiccTags, tagFilter)
            }
        }
    }

    return iccRelatedData
}

/**
 * Returns the card expiry date stored in the current Application.
 */
val SelveTixWrapper.expiryDate: String
    get() = try {
        paymentApi.getTLVByEmvTag("5F24")
    } catch (e: PalException) {
        if (e.code != -3 || e.categoryCode != -35) {
            throw e
        }
        // Track 2 is reached only for the -3/-35 PalException, the same rule as pan.
        getExpiryDateByFallbackOnTrack2(track2Data)
    }

/**
 * Returns the card holder name stored in the current Application.
 */
val SelveTixWrapper.cardHolderName: String
    get() {
        try {
            var value: String? = paymentApi.getTLVByEmvTag("5F20")
            if (value != null) {
                // A hex value of one character or less is treated as absent, and the getter
                // returns "".
                if (value.length > 1) {
                    value = Utils.hexStringToAscii(value)
                    // The trim removes spaces and control characters at both ends of the decoded
                    // name.
                    return value.trim { it <= ' ' }
                }
            }
        } catch (exception: PalException) {
            SelveTixWrapper.logger.error("Could not get CardHolderName Info ")
        }
        return ""
    }

/**
 * Returns the sequence number stored in the current Application.
 */
val SelveTixWrapper.cardSequenceNumber: String
    get() =try {
        paymentApi.getTLVByEmvTag("5F34")
    } catch (exception: PalException) {
        SelveTixWrapper.logger.error("Could not get card sequence number info ")
        ""
    }

/**
 * Returns the holder authentication method stored in the current Application.
 *
 * @param cacheCvmResults result data of card holder authentication; when empty, it is read from the card
 */
fun SelveTixWrapper.getAuthMethodEnum(cacheCvmResults: String? = ""): AuthMethodEnum {
    try {
        // With a null cache, the -3/-35 exception is thrown on purpose and caught below, so the
        // result is NONE.
        if (cacheCvmResults == null) {
            throw PalException(-3, -35)
        }
        val cvmData = if (cacheCvmResults.isEmpty()) cvmResults else cacheCvmResults
        // The first byte is the CVM code. For example, "1F0302" gives "1F", which parses as 16
        // radix to 31 for getByCode.
        val cvmCode = cvmData?.substring(0, 2)
        return AuthMethodEnumMapper
                .convert(CardholderVerificationMethod.getByCode(cvmCode!!.toInt(16)))
    } catch (e: PalException) {
        // A -3/-35 failure, whether raised above or from reading tag 9F34, yields NONE; any other
        // failure is rethrown.
        if (e.code != -3 || e.categoryCode != -35) {
            throw e
        }
    }

    return AuthMethodEnum.NONE
}

/**
 * These getters do not catch PalException, so callers such as getAuthMethodEnum decide how to
 * handle a failed read.
 */
val SelveTixWrapper.cvmResults: String?
    @Throws(PalException::class)
    get() = paymentApi.getTLVByEmvTag("9F34")

val SelveTixWrapper.transactionCurrencyCode: String?
    @Throws(PalException::class)
    get() = paymentApi.getTLVByEmvTag("5F2A")

@Throws(PalException::class)
private fun getPanByFallbackOnTrack2(track2Data: String): String = try{
        // The PAN is the text before the first '=' or 'D' separator. For example,
        // "4761739001010010D2212201" gives "4761739001010010".
        track2Data.split("[=D]".toRegex())[0]
    } catch (e: PalException) {
        throw PalException(-2, -209)
    }

private fun getExpiryDateByFallbackOnTrack2(track2Data : String): String {
    val equipmentAttributes = track2Data.split("[=D]".toRegex())

    // Track 2 stores expiry as YYMM at the start of the second field, so
    // "4761739001010010D2212201" gives "2212". Input with no separator has no second field, and
    // indexing it throws.
    val rawExpiryDate = equipmentAttributes[1].substring(0, 4)

    return rawExpiryDate
}
