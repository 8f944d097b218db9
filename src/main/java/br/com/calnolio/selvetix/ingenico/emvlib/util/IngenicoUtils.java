/*
 * Static helpers for an EMV terminal layer: byte-array slicing and joining, BCD and big-endian
 * number encoding, digit filtering, a two-byte bit mask built from CVM flags, and two builders
 * that check terminal and AID settings and pack them into a TLVList as EMV tags. The length
 * constants below are the checks those builders apply to each tag's value before adding it. pack
 * and packAid run the same sequence of tags and checks. They differ mainly in where the first six
 * values come from, in padding of country and currency codes, and in whether a missing value is
 * found by a null check or by isEmpty. Each builder stops at the first value that fails and throws
 * PalException, so no partial list is returned.
 */
package br.com.calnolio.selvetix.ingenico.emvlib.util;

import android.graphics.Bitmap;

import br.com.calnolio.payment.domain.datamodel.Aid;
import br.com.calnolio.payment.domain.datamodel.TerminalInfo;
import br.com.calnolio.payment.domain.exception.PalException;
import br.com.calnolio.payment.domain.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.util.regex.Pattern;

public class IngenicoUtils {

    /**
     * Start offset used when pack and packAid cut the merchant ID down to its first
     * MERCHANT_ID_LENGTH characters.
     */
    public static final int BEGIN_INDEX = 0;

    /**
     * quantity of bytes that represents capabilities
     * The EMV Tag '9F33' will be considered
     */
    public static final int CAPABILITIES_LENGTH = 3;

    /**
     * quantity of bytes that represents additional capabilities
     * The EMV Tag '9F40' will be considered
     */
    public static final int EX_CAPABILITIES_LENGTH = 5;

    /**
     * quantity of bytes that represents country code
     * The EMV Tag '9F1A' will be considered
     */
    public static final int COUNTRY_CODE_LENGTH = 2;

    /**
     * quantity of characters that represents transaction currency code
     * The EMV Tag '5F2A' will be considered
     */
    public static final int CURR_CODE_LENGTH = 4;

    /**
     * Transaction currency exponent
     * The EMV Tag '5F36' will be considered
     */
    public static final int CURR_EXP_LENGTH = 2;

    /**
     * Reference Currency code
     * The EMV Tag '9F3C' will be considered
     */
    public static final int REF_CURR_LENGTH = 4;

    /**
     * Reference currency exponent
     * The EMV Tag '9F3D' will be considered
     */
    public static final int REF_CURR_EXP_LENGTH = 2;

    /**
     * PSE quantity of characters
     * The EMV Tag 'DF918101' will be considered
     */
    public static final int PSE_LENGTH = 1;

    /**
     * Merchant ID quantity of characters
     * The EMV Tag '9F16' will be considered
     */
    public static final int MERCHANT_ID_LENGTH = 30;

    /**
     * Terminal ID minimum quantity of characters
     * The EMV Tag '9F1C' will be considered
     */
    public static final int TERMINAL_ID_LENGTH = 16;

    /**
     * quantity of bytes that represents TAC
     * The EMV Tag 'DF918110' will be considered
     */
    public static final int TAC_DEFAULT_LENGTH = 5;

    /**
     * quantity of bytes that represents TAC
     * The EMV Tag 'DF918111' will be considered
     */
    public static final int TAC_DENIAL_LENGTH = 5;

    /**
     * quantity of bytes that represents TAC
     * The EMV Tag 'DF918112' will be considered
     */
    public static final int TAC_ONLINE_LENGTH = 5;

    /**
     * Floor limit minimum value
     * The EMV Tag "9F1B" will be considered
     */
    public static final int FLOOR_LIMIT_MIN_LENGTH = 0;

    /**
     * Random selection threshold minimum value
     * The EMV Tag "DF91810C" will be considered
     */
    public static final int RANDOM_SELECTION_THRESHOLD_MIN_LENGTH = 0;

    /**
     * Maximum quantity of characters used to define Acquirer ID
     * The EMV Tag '9F01' will be considered
     */
    public static final int ACQUIRER_ID_MAX_LENGTH = 12;

    /**
     * Maximum quantity of characters used to define Target Percentage
     * The EMV Tag 'DF91810D' will be considered
     */
    public static final int TARGET_PER_MAX_LENGTH = 2;

    /**
     * Maximum quantity of characters used to define MAX Target Percentage
     * The EMV Tag 'DF91810E' will be considered
     */
    public static final int MAX_TARGET_PER_MAX_LENGTH = 2;


    /**
     * Convert a bitmap to a byte[] getting the data in PNG format 100 quality
     *
     * @param bitmap the image bitmap
     * @return byte[] with image data
     * @see Bitmap
     */
    public static byte[] convertToByteArray(Bitmap bitmap) {
        // Compresses the whole bitmap into an in-memory stream, so the returned array is
        // PNG-encoded image data, not raw pixels.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Returns a fresh copy of up to length bytes starting at offset.
     */
    public static byte[] subBytes(byte[] bytes, int offset, int length) {
        // An offset outside the array yields null rather than an exception: negative, or at or
        // past the end, which includes every offset into an empty array.
        if (offset < 0 || bytes.length <= offset) {
            return null;
        }
        // A negative length, or one that runs past the end, is clipped to what remains. With 10
        // bytes, offset 8 and length 5, the copy holds bytes 8 and 9 only; length 0 gives an empty
        // array.
        if (length < 0 || bytes.length < offset + length) {
            length = bytes.length - offset;
        }
        byte[] copyBytes = new byte[length];
        System.arraycopy(bytes, offset, copyBytes,
                0, length);
        return copyBytes;
    }

    /**
     * Merge two byte[]
     *
     * @param byteA byt[] to be merged
     * @param byteB byt[] to be merged
     * @return a byte[] containing the byteA and byteB concatenates
     */
    public static byte[] mergeBytes(byte[] byteA, byte[] byteB) {
        // When either side is null or empty, the other argument is returned as the same array
        // object, not a copy, so writing to the result changes the caller's array; both null gives
        // null.
        if (byteA == null || byteA.length == 0) {
            return byteB;
        }
        if (byteB == null || byteB.length == 0) {
            return byteA;
        }
        // Both sides are non-empty here, so the result is a new array with byteA first and byteB
        // right after it.
        byte[] byteC = new byte[byteA.length + byteB.length];
        System.arraycopy(byteA, 0, byteC, 0, byteA.length);
        System.arraycopy(byteB, 0, byteC, byteA.length, byteB.length);
        return byteC;
    }

    /**
     * Merge byte arrays
     *
     * @param byteData byte arrays to be merged
     * @return a byte[] containing the byte arrays merged
     */
    public static byte[] merge(byte[]... byteData) {
        // Folds the arrays left to right through mergeBytes, starting from null. A null varargs
        // array or a call with no arguments yields null, and null or empty entries add nothing. If
        // every entry is empty, the last empty array itself comes back. Example: {1,2}, null, {3}
        // gives {1,2,3}.
        if (byteData == null) {
            return null;
        }
        byte[] mergeData = null;
        for (byte[] bytes : byteData) {
            mergeData = mergeBytes(mergeData, bytes);
        }
        return mergeData;
    }

    /**
     * Encodes a non-negative amount as 12 packed BCD digits in 6 bytes, right-aligned, two digits
     * per byte. Zero or negative amounts give six zero bytes. The amount must have at most 12
     * decimal digits to fit in bcdValue.
     */
    public static byte[] toBCDAmountBytes(long amount) {
        byte[] retValue = new byte[]{0, 0, 0, 0, 0, 0};
        byte[] bcdValue = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        if (amount <= 0) return retValue;

        long amt = amount;
        int len = 11;
        // Peels off decimal digits from the least significant end, filling bcdValue from index 11
        // leftwards, so the unused leading positions stay 0.
        while (amt != 0) {
            bcdValue[len] = (byte) (amt % 10);
            amt /= 10;
            len--;
        }

        // Packs each pair of digits: the even index becomes the high nibble and the odd index the
        // low nibble. Example: 1234 leaves digits 1,2,3,4 at indices 8 to 11, so bytes 4 and 5
        // become 0x12 and 0x34 and the result is 00 00 00 00 12 34.
        for (int i = 5; i >= 0; i--) {
            int lo, hi;
            lo = bcdValue[i * 2 + 1] & 0x0F;
            hi = (bcdValue[i * 2] << 4) & 0xF0;
            retValue[i] = (byte) (hi | lo);
        }
        return retValue;
    }

    /**
     * Returns the string unchanged when it is already all ASCII digits, the empty string included.
     * Otherwise it builds a new string from its characters '0' to '9' in order, so "12-34a"
     * becomes "1234" and text with no digits becomes "".
     */
    public static String getDigits(String str) {
        StringBuilder builder = new StringBuilder();
        if (!isNumber(str)) {
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (c <= '9' && c >= '0') {
                    builder.append(c);
                }
            }
        } else {
            return str;
        }
        return builder.toString();
    }

    /**
     * True when every character is an ASCII digit. The pattern also allows zero characters, so ""
     * counts as a number. The pattern is compiled anew on each call.
     */
    public static boolean isNumber(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Builds the TLV list of EMV terminal and AID parameters. Terminal type, capabilities,
     * additional capabilities, country, currency code and currency exponent come from the Aid; the
     * terminal-wide values come from terminalInfo. Aid strings are tested with isEmpty, so they
     * are expected to be non-null. Merchant name, category code, floor limit, DDOL and TDOL are
     * optional. Every other tag must pass its check or PalException is thrown.
     */
    public static String packAid(Aid aid, TerminalInfo terminalInfo) throws PalException {
        TLVList tlvs = new TLVList();
        byte[] result = null;
        if (!aid.getTerminalType().isEmpty()) {
            // The converted terminal type is cast to a single byte, so only its low 8 bits reach
            // tag 9F35.
            int terminalTypeInt = (int) Utils.hexStringToAlgorism(aid.getTerminalType());
            byte[] value = new byte[1];
            value[0] = (byte) terminalTypeInt;
            tlvs.addTLV("9F35", value);
        } else {
            throw new PalException("Please set valid terminal type.");
        }

        if (!aid.getTerminalCapabilities().isEmpty()) {
            result = Utils.str2Bcd(aid.getTerminalCapabilities());
        }
        // The capabilities string must convert to exactly CAPABILITIES_LENGTH bytes. An empty
        // string leaves result null and fails the same check.
        result = result != null && result.length == CAPABILITIES_LENGTH ? result :
                null;
        if (result != null) {
            tlvs.addTLV("9F33", result);
        } else {
            throw new PalException("Terminal capabilities should be a buffer of length 3");
        }

        // Cleared so the capabilities buffer just added cannot be taken for the additional
        // capabilities when that string is empty.
        result = null;
        if (!aid.getAdditionalTerminalCapabilities().isEmpty()) {
            result = Utils.str2Bcd(aid.getAdditionalTerminalCapabilities());
        }
        result = result != null && result.length == EX_CAPABILITIES_LENGTH ? result :
                null;
        if (result != null) {
            tlvs.addTLV("9F40", result);
        } else {
            throw new PalException("Additional terminal capabilities should be a buffer of length 5");
        }

        // The country value is turned into text and padded with leftPaddingWithZeros to four
        // characters before BCD conversion. Anything that does not come out as exactly two bytes
        // is rejected.
        String countryCode = String.valueOf(aid.getTerminalCountry());
        result = Utils.str2Bcd(Utils.leftPaddingWithZeros(COUNTRY_CODE_LENGTH * 2, countryCode));
        result = result != null && result.length == COUNTRY_CODE_LENGTH ? result : null;
        if (result != null) {
            tlvs.addTLV("9F1A", result);
        } else {
            throw new PalException("Country code should be a buffer of length 2");
        }

        // Padded to CURR_CODE_LENGTH characters; only a code whose padded form is exactly four
        // characters is accepted.
        String currCode = String.valueOf(aid.getTerminalCurrencyCode());
        currCode = Utils.leftPaddingWithZeros(CURR_CODE_LENGTH, currCode);
        currCode = currCode.length() == CURR_CODE_LENGTH ? currCode : null;
        if (currCode != null) {
            tlvs.addTLV("5F2A", Utils.str2Bcd(currCode));
        } else {
            throw new PalException("Currency code should be a buffer of length 4");
        }

        // The exponent must be present and at most two characters, and is padded to two before
        // conversion. The empty case and the too-long case throw the same message.
        String transCurrExp = aid.getTerminalCurrencyExponent();
        if (!transCurrExp.isEmpty()) {
            if (transCurrExp.length() <= CURR_EXP_LENGTH) {
                tlvs.addTLV("5F36", Utils.str2Bcd(Utils.leftPaddingWithZeros(CURR_EXP_LENGTH,
                        transCurrExp)));
            } else {
                throw new PalException("TransCurrExp should not have more than 2 characters");
            }
        } else {
            throw new PalException("TransCurrExp should not have more than 2 characters");
        }

        // From here the values come from terminalInfo and are tested for null instead of
        // emptiness. The reference currency code is converted as given, without padding, when it
        // has at most four characters.
        String refCurrCode = terminalInfo.getReferCurrCode();
        if (refCurrCode != null) {
            if (refCurrCode.length() <= REF_CURR_LENGTH) {
                tlvs.addTLV("9F3C", Utils.str2Bcd(refCurrCode));
            } else {
                throw new PalException("RefCurrCode should not have more than 4 characters");
            }
        } else {
            throw new PalException("RefCurrCode should not have more than 4 characters");
        }

        // The reference exponent follows the same rule as the transaction exponent: at most two
        // characters, padded to two.
        String refCurrCodeExp = terminalInfo.getReferCurrExp();
        if (refCurrCodeExp != null) {
            if (refCurrCodeExp.length() <= REF_CURR_EXP_LENGTH) {
                tlvs.addTLV("9F3D", Utils.str2Bcd(Utils.leftPaddingWithZeros(REF_CURR_EXP_LENGTH,
                        refCurrCodeExp)));
            } else {
                throw new PalException("RefCurrCodeExp should not have more than 2 characters");
            }
        } else {
            throw new PalException("RefCurrCodeExp should not have more than 2 characters");
        }

        // PSE support must be exactly one character; null or any other length throws.
        String supportPSESelection = terminalInfo.getSupportPSESelection();
        supportPSESelection = supportPSESelection != null && supportPSESelection.length() ==
                PSE_LENGTH ? supportPSESelection : null;
        if (supportPSESelection != null) {
            tlvs.addTLV("DF918101", Utils.str2Bcd(supportPSESelection));
        } else {
            throw new PalException("SupportPSESelection should be a buffer of length 1");
        }

        // The merchant name is optional; when present it is added with no length check.
        String merchantName = terminalInfo.getMerchantName();
        if (merchantName != null) {
            tlvs.addTLV("9F4E", Utils.str2Bcd(merchantName));
        }

        String merchantId = terminalInfo.getMerchantId();
        // The merchant ID needs at least MERCHANT_ID_LENGTH characters, and only the first thirty
        // go into 9F16; any extra characters are dropped.
        if (merchantId != null && merchantId.length() >= MERCHANT_ID_LENGTH) {
            tlvs.addTLV("9F16", Utils.str2Bcd(merchantId.substring(BEGIN_INDEX,
                    MERCHANT_ID_LENGTH)));
        } else {
            throw new PalException("MerchantId must have at least 30 characters.");
        }

        String mcc = terminalInfo.getMerchantCategoryCode();
        if (mcc != null) {
            tlvs.addTLV("9F15", Utils.str2Bcd(mcc));
        }

        String terminalId = terminalInfo.getTerminalId();
        // The terminal ID needs at least TERMINAL_ID_LENGTH characters. Unlike the merchant ID it
        // is converted whole, not cut to sixteen.
        if (terminalId != null && terminalId.length() >= TERMINAL_ID_LENGTH) {
            tlvs.addTLV("9F1C", Utils.str2Bcd(terminalId));
        } else {
            throw new PalException("TerminalId must have 16 characters.");
        }

        // Reset so an empty TAC string cannot reuse the previous tag's bytes. Each of the three
        // TACs must convert to exactly five bytes.
        result = null;
        if (!aid.getTacDefault().isEmpty()) {
            result = Utils.str2Bcd(aid.getTacDefault());
        }
        result = result != null && result.length == TAC_DEFAULT_LENGTH ? result :
                null;
        if (result != null) {
            tlvs.addTLV("DF918110", result);
        } else {
            throw new PalException("Default TAC should be a buffer of length 5");
        }

        result = null;
        if (!aid.getTacDenial().isEmpty()) {
            result = Utils.str2Bcd(aid.getTacDenial());
        }
        result = result != null && result.length == TAC_DENIAL_LENGTH ? result :
                null;
        if (result != null) {
            tlvs.addTLV("DF918111", result);
        } else {
            throw new PalException("Denial TAC should be a buffer of length 5");
        }

        result = null;
        if (!aid.getTacOnline().isEmpty()) {
            result = Utils.str2Bcd(aid.getTacOnline());
        }
        result = result != null && result.length == TAC_ONLINE_LENGTH ? result :
                null;
        if (result != null) {
            tlvs.addTLV("DF918112", result);
        } else {
            throw new PalException("Online TAC should be a buffer of length 5");
        }

        // The floor limit is optional: an empty string skips tag 9F1B. A present value goes
        // through Integer.parseInt, so non-numeric text or a value above Integer.MAX_VALUE throws
        // NumberFormatException rather than PalException. It is written as four big-endian bytes
        // by toFourByteArray.
        Integer floorLimit = null;
        if (!aid.getFloorLimit().isEmpty()) {
            floorLimit = Integer.parseInt(aid.getFloorLimit());
        }
        if (floorLimit != null) {
            if (floorLimit >= FLOOR_LIMIT_MIN_LENGTH) {
                tlvs.addTLV("9F1B", toFourByteArray(floorLimit));
            } else {
                throw new PalException("Amount should be a long integer greater than or equal"
                        + " to 0");
            }
        }

        // Unlike the floor limit, the threshold is required: an empty string leaves threshold null
        // and throws PalException. It is parsed as a long and stored as 6-byte BCD, so 500 becomes
        // 00 00 00 00 05 00.
        Long threshold = null;
        if (!aid.getThreshold().isEmpty()) {
            threshold = Long.parseLong(aid.getThreshold());
        }
        if (threshold != null && threshold >= RANDOM_SELECTION_THRESHOLD_MIN_LENGTH) {
            tlvs.addTLV("DF91810C", toBCDAmountBytes(threshold));
        } else {
            throw new PalException("Invalid random selection threshold. Amount should be a long"
                    + " integer greater than or equal to 0");
        }

        // The acquirer ID must be non-empty and at most twelve characters. It is padded with
        // leftPaddingWithZeros to twelve characters before BCD conversion.
        String acquirerId = aid.getAcquirerId();
        if (!acquirerId.isEmpty()) {
            if (acquirerId.length() <= ACQUIRER_ID_MAX_LENGTH) {
                tlvs.addTLV("9F01", Utils.str2Bcd(Utils.leftPaddingWithZeros(
                        ACQUIRER_ID_MAX_LENGTH, acquirerId)));
            } else {
                throw new PalException("AcquirerId should not have more than 12 characters");
            }
        } else {
            throw new PalException("AcquirerId should not have more than 12 characters");
        }

        // Both percentages must be non-empty and at most two characters, and both are padded to
        // two characters before conversion.
        String targetPercentage = aid.getTargetPer();
        if (!targetPercentage.isEmpty()) {
            if (targetPercentage.length() <= TARGET_PER_MAX_LENGTH) {
                tlvs.addTLV("DF91810D", Utils.str2Bcd(Utils.leftPaddingWithZeros(TARGET_PER_MAX_LENGTH, targetPercentage)));
            } else {
                throw new PalException("TargetPer should not have more than 2 characters");
            }
        } else {
            throw new PalException("TargetPer should not have more than 2 characters");
        }

        String maxTargetPercentage = aid.getMaxTargetPer();
        if (!maxTargetPercentage.isEmpty()) {
            if (maxTargetPercentage.length() <= MAX_TARGET_PER_MAX_LENGTH) {
                tlvs.addTLV("DF91810E", Utils.str2Bcd(Utils.leftPaddingWithZeros(TARGET_PER_MAX_LENGTH, maxTargetPercentage)));
            } else {
                throw new PalException("MaxTargetPer should not have more than 2 characters");
            }
        } else {
            throw new PalException("MaxTargetPer should not have more than 2 characters");
        }

        // DDOL and TDOL are optional: an empty string omits the tag, and a present one is
        // converted with no length check.
        String ddol = aid.getDDol();
        if (!ddol.isEmpty()) {
            tlvs.addTLV("DF918121", Utils.str2Bcd(ddol));
        }

        String tdol = aid.getTDol();
        if (!tdol.isEmpty()) {
            tlvs.addTLV("DF918122", Utils.str2Bcd(tdol));
        }

        // Risk management data and the application version are always added, with no emptiness or
        // length check.
        tlvs.addTLV("9F1D", Utils.str2Bcd(aid.getRiskManData()));

        tlvs.addTLV("9F09", Utils.str2Bcd(aid.getVersion()));

        // The list's string form is returned; its layout is defined by TLVList.
        return tlvs.toString();
    }

    /**
     * Runs the same tag sequence and checks as packAid. Here terminal type, capabilities,
     * additional capabilities, country code, currency code and exponent all come from
     * terminalInfo. Every presence test is a null check, so an empty string counts as present and
     * must then pass the length or parse checks. Country and currency codes are not padded: the
     * country code must already convert to two bytes.
     */
    public static String pack(Aid aid, TerminalInfo terminalInfo) throws PalException {
        TLVList tlvs = new TLVList();
        byte[] result = null;
        if (terminalInfo.getTerminalType() != null) {
            int terminalTypeInt = (int) Utils.hexStringToAlgorism(terminalInfo.getTerminalType());
            byte[] value = new byte[1];
            value[0] = (byte) terminalTypeInt;
            tlvs.addTLV("9F35", value);
        } else {
            throw new PalException("Please set valid terminal type.");
        }

        if (terminalInfo.getCapabilities() != null) {
            result = Utils.str2Bcd(terminalInfo.getCapabilities());
        }
        result = result != null && result.length == CAPABILITIES_LENGTH ? result :
                null;
        if (result != null) {
            tlvs.addTLV("9F33", result);
        } else {
            throw new PalException("Terminal capabilities should be a buffer of length 3");
        }

        result = null;
        if (terminalInfo.getExCapabilities() != null) {
            result = Utils.str2Bcd(terminalInfo.getExCapabilities());
        }
        result = result != null && result.length == EX_CAPABILITIES_LENGTH ? result :
                null;
        if (result != null) {
            tlvs.addTLV("9F40", result);
        } else {
            throw new PalException("Additional terminal capabilities should be a buffer of length 5");
        }

        result = null;
        if (terminalInfo.getCountryCode() != null) {
            result = Utils.str2Bcd(terminalInfo.getCountryCode());
        }
        result = result != null && result.length == COUNTRY_CODE_LENGTH ? result : null;

        if (result != null) {
            tlvs.addTLV("9F1A", result);
        } else {
            throw new PalException("Country code should be a buffer of length 2");
        }

        String currCode = terminalInfo.getTransCurrCode();
        // Exactly four characters are required and no padding is applied, so "123" is rejected
        // here although packAid accepts a three-digit code after padding.
        currCode = currCode != null && currCode.length() == CURR_CODE_LENGTH ? currCode : null;
        if (currCode != null) {
            tlvs.addTLV("5F2A", Utils.str2Bcd(currCode));
        } else {
            throw new PalException("Currency code should be a buffer of length 4");
        }

        String transCurrExp = terminalInfo.getTransCurrExp();
        if (transCurrExp != null) {
            if (transCurrExp.length() <= CURR_EXP_LENGTH) {
                tlvs.addTLV("5F36", Utils.str2Bcd(Utils.leftPaddingWithZeros(CURR_EXP_LENGTH,
                        transCurrExp)));
            } else {
                throw new PalException("TransCurrExp should not have more than 2 characters");
            }
        } else {
            throw new PalException("TransCurrExp should not have more than 2 characters");
        }

        String refCurrCode = terminalInfo.getReferCurrCode();
        // The reference currency code and exponent follow the same rules as in packAid.
        if (refCurrCode != null) {
            if (refCurrCode.length() <= REF_CURR_LENGTH) {
                tlvs.addTLV("9F3C", Utils.str2Bcd(refCurrCode));
            } else {
                throw new PalException("RefCurrCode should not have more than 4 characters");
            }
        } else {
            throw new PalException("RefCurrCode should not have more than 4 characters");
        }

        String refCurrCodeExp = terminalInfo.getReferCurrExp();
        if (refCurrCodeExp != null) {
            if (refCurrCodeExp.length() <= REF_CURR_EXP_LENGTH) {
                tlvs.addTLV("9F3D", Utils.str2Bcd(Utils.leftPaddingWithZeros(REF_CURR_EXP_LENGTH,
                        refCurrCodeExp)));
            } else {
                throw new PalException("RefCurrCodeExp should not have more than 2 characters");
            }
        } else {
            throw new PalException("RefCurrCodeExp should not have more than 2 characters");
        }

        String supportPSESelection = terminalInfo.getSupportPSESelection();
        supportPSESelection = supportPSESelection != null && supportPSESelection.length() ==
                PSE_LENGTH ? supportPSESelection : null;
        if (supportPSESelection != null) {
            tlvs.addTLV("DF918101", Utils.str2Bcd(supportPSESelection));
        } else {
            throw new PalException("SupportPSESelection should be a buffer of length 1");
        }

        String merchantName = terminalInfo.getMerchantName();
        if (merchantName != null) {
            tlvs.addTLV("9F4E", Utils.str2Bcd(merchantName));
        }

        String merchantId = terminalInfo.getMerchantId();
        if (merchantId != null && merchantId.length() >= MERCHANT_ID_LENGTH) {
            tlvs.addTLV("9F16", Utils.str2Bcd(merchantId.substring(BEGIN_INDEX,
                    MERCHANT_ID_LENGTH)));
        } else {
            throw new PalException("MerchantId must have at least 30 characters.");
        }

        String mcc = terminalInfo.getMerchantCategoryCode();
        if (mcc != null) {
            tlvs.addTLV("9F15", Utils.str2Bcd(mcc));
        }

        String terminalId = terminalInfo.getTerminalId();
        if (terminalId != null && terminalId.length() >= TERMINAL_ID_LENGTH) {
            tlvs.addTLV("9F1C", Utils.str2Bcd(terminalId));
        } else {
            throw new PalException("TerminalId must have 16 characters.");
        }

        result = null;
        if (aid.getTacDefault() != null) {
            result = Utils.str2Bcd(aid.getTacDefault());
        }
        result = result != null && result.length == TAC_DEFAULT_LENGTH ? result :
                null;
        if (result != null) {
            tlvs.addTLV("DF918110", result);
        } else {
            throw new PalException("Default TAC should be a buffer of length 5");
        }

        result = null;
        if (aid.getTacDenial() != null) {
            result = Utils.str2Bcd(aid.getTacDenial());
        }
        result = result != null && result.length == TAC_DENIAL_LENGTH ? result :
                null;
        if (result != null) {
            tlvs.addTLV("DF918111", result);
        } else {
            throw new PalException("Denial TAC should be a buffer of length 5");
        }

        result = null;
        if (aid.getTacOnline() != null) {
            result = Utils.str2Bcd(aid.getTacOnline());
        }
        result = result != null && result.length == TAC_ONLINE_LENGTH ? result :
                null;
        if (result != null) {
            tlvs.addTLV("DF918112", result);
        } else {
            throw new PalException("Online TAC should be a buffer of length 5");
        }

        // Null skips 9F1B. An empty string is not null and reaches Integer.parseInt, which throws
        // NumberFormatException.
        Integer floorLimit = null;
        if (aid.getFloorLimit() != null) {
            floorLimit = Integer.parseInt(aid.getFloorLimit());
        }
        if (floorLimit != null) {
            if (floorLimit >= FLOOR_LIMIT_MIN_LENGTH) {
                tlvs.addTLV("9F1B", toFourByteArray(floorLimit));
            } else {
                throw new PalException("Amount should be a long integer greater than or equal"
                        + " to 0");
            }
        }

        // Null throws PalException. An empty string reaches Long.parseLong and throws
        // NumberFormatException instead.
        Long threshold = null;
        if (aid.getThreshold() != null) {
            threshold = Long.parseLong(aid.getThreshold());
        }
        if (threshold != null && threshold >= RANDOM_SELECTION_THRESHOLD_MIN_LENGTH) {
            tlvs.addTLV("DF91810C", toBCDAmountBytes(threshold));
        } else {
            throw new PalException("Invalid random selection threshold. Amount should be a long"
                    + " integer greater than or equal to 0");
        }

        String acquirerId = aid.getAcquirerId();
        if (acquirerId != null) {
            if (acquirerId.length() <= ACQUIRER_ID_MAX_LENGTH) {
                tlvs.addTLV("9F01", Utils.str2Bcd(Utils.leftPaddingWithZeros(
                        ACQUIRER_ID_MAX_LENGTH, acquirerId)));
            } else {
                throw new PalException("AcquirerId should not have more than 12 characters");
            }
        } else {
            throw new PalException("AcquirerId should not have more than 12 characters");
        }

        String targetPercentage = aid.getTargetPer();
        if (targetPercentage != null) {
            if (targetPercentage.length() <= TARGET_PER_MAX_LENGTH) {
                tlvs.addTLV("DF91810D", Utils.str2Bcd(Utils.leftPaddingWithZeros(TARGET_PER_MAX_LENGTH, targetPercentage)));
            } else {
                throw new PalException("TargetPer should not have more than 2 characters");
            }
        } else {
            throw new PalException("TargetPer should not have more than 2 characters");
        }

        String maxTargetPercentage = aid.getMaxTargetPer();
        if (maxTargetPercentage != null) {
            if (maxTargetPercentage.length() <= MAX_TARGET_PER_MAX_LENGTH) {
                tlvs.addTLV("DF91810E", Utils.str2Bcd(Utils.leftPaddingWithZeros(TARGET_PER_MAX_LENGTH, maxTargetPercentage)));
            } else {
                throw new PalException("MaxTargetPer should not have more than 2 characters");
            }
        } else {
            throw new PalException("MaxTargetPer should not have more than 2 characters");
        }

        // A non-null DDOL or TDOL is added even when it is empty.
        String ddol = aid.getDDol();
        if (ddol != null) {
            tlvs.addTLV("DF918121", Utils.str2Bcd(ddol));
        }

        String tdol = aid.getTDol();
        if (tdol != null) {
            tlvs.addTLV("DF918122", Utils.str2Bcd(tdol));
        }

        tlvs.addTLV("9F1D", Utils.str2Bcd(aid.getRiskManData()));

        tlvs.addTLV("9F09", Utils.str2Bcd(aid.getVersion()));

        return tlvs.toString();
    }

    /**
     * Builds a two-byte value: the first byte is a bit mask of the six flags, and the second byte
     * is always zero. The bits are noCdcvm 0x80, noCvm 0x40, noPin 0x20, plaintextPin 0x10, sigPin
     * 0x08 and onlinePin 0x04, so the bit order does not follow the parameter order. Bits 0x02 and
     * 0x01 are never set. Example: noCvm and onlinePin alone give 0x44 0x00.
     */
    public static byte[] getRcp(boolean noCdcvm, boolean noCvm, boolean noPin, boolean plaintextPin, boolean onlinePin, boolean sigPin) {
        byte rcp = 0x00;

        if (noCdcvm) {
            rcp = (byte) (rcp | 0x80);
        }
        if (noCvm) {
            rcp = (byte) (rcp | 0x40);
        }
        if (noPin) {
            rcp = (byte) (rcp | 0x20);
        }
        if (plaintextPin) {
            rcp = (byte) (rcp | 0x10);
        }
        if (onlinePin) {
            rcp = (byte) (rcp | 0x04);
        }
        if (sigPin) {
            rcp = (byte) (rcp | 0x08);
        }

        byte[] ta9F53 = {rcp, (byte) 0x00};
        return ta9F53;
    }

    /**
     * Writes value as four big-endian bytes and masks the top byte with 0x7F, so the sign bit is
     * always cleared. Example: 100000 (0x000186A0) gives 00 01 86 A0, while -1 would give 7F FF FF
     * FF. Callers here pass only non-negative floor limits, where the mask changes nothing.
     */
    public static byte[] toFourByteArray(int value) {
        byte[] result = new byte[4];
        result[0] = (byte) ((value >> 24) & 0x7F);
        result[1] = (byte) (value >> 16);
        result[2] = (byte) (value >> 8);
        result[3] = (byte) value;
        return result;
    }


}
