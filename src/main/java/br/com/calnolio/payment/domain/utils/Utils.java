/*
 * Static helpers for payment data: converting between hex text, bytes and BCD; splitting
 * magnetic-stripe track strings into a five-slot array; reading hex-encoded TLV into a map; and
 * small checks on strings, collections, authorization codes and key serial numbers. The track
 * helpers share one properties array. parseAndValidateTracks fills it from track 2, then track 1,
 * then track 3, and later passes mostly fill only slots that are still null. The hex decoders
 * build on each other: hexStringToCharset goes through hexStringToByteArray, which relies on
 * hexChar2Byte returning -1 for a non-hex character. Apart from constant tables and a logger, no
 * state is kept.
 */
package br.com.calnolio.payment.domain.utils;

import br.com.calnolio.payment.domain.constants.Constants;
import br.com.calnolio.payment.domain.datamodel.CardInfo;
import br.com.calnolio.payment.domain.datamodel.PaymentOnlineResult;
import br.com.calnolio.payment.domain.exception.PalException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import kotlin.text.Charsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Utils {

    /**
     * Three-character code written into slot 3 of the track properties when the track text does
     * not supply one at the expected position.
     */
    private static final String ANSI_FAKE_SERVICE_CODE = "001";

    private static Logger logger = LoggerFactory.getLogger(Utils.class.getSimpleName());

    /**
     * Length of the second track-2 field that selects the fixed service code instead of reading
     * characters 4 to 6.
     */
    private static int ANSI_LEN = 13;

    /**
     * Uppercase lookup table used by bytesToHex.
     */
    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    public static byte[] hexStringToByteArray(String s) {
        if (s == null || s.equals("")) {
            return null;
        }
        // Odd input is padded at the end, so the last digit becomes a high nibble: "ABC" becomes
        // "ABC0" and decodes to {0xAB, 0xC0}.
        if (s.length() % 2 != 0) {
            s += "0";
        }
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < s.length() / 2; i++) {
            char c1 = s.charAt(i * 2);
            char c2 = s.charAt(i * 2 + 1);
            byte b1 = hexChar2Byte(c1);
            byte b2 = hexChar2Byte(c2);
            // A single non-hex character makes the whole result null rather than a partial array.
            if ((b1 < 0) || (b2 < 0)) {
                return null;
            }
            // Example: '7' and 'F' give 7 and 15, and (7 << 4) + 15 = 0x7F.
            b[i] = ((byte) ((b1 << 4) + b2));
        }
        return b;
    }

    /**
     * Returns -1 for anything outside 0-9, a-f and A-F, which callers test as the failure signal.
     */
    public static byte hexChar2Byte(char c) {
        if (c >= '0' && c <= '9') {
            return ((byte) (c - '0'));
        }
        if (c >= 'a' && c <= 'f') {
            return ((byte) (c - 'a' + 10));
        }
        if (c >= 'A' && c <= 'F') {
            return ((byte) (c - 'A' + 10));
        }
        return -1;
    }

    public static String hexStringToAscii(String token) {
        return hexStringToCharset(token, Charsets.UTF_8);
    }

    /**
     * For a null, empty or non-hex token the array is null, and the String constructor then throws
     * NullPointerException.
     */
    public static String hexStringToCharset(String token, Charset charset) {
        byte[] data = hexStringToByteArray(token);
        return new String(data, charset);
    }

    public static String bytesArrayToString(byte[] data) {
        return bytesArrayToString(data, Charsets.UTF_8);
    }

    public static String bytesArrayToString(byte[] data, Charset charset) {
        // An empty array returns "" without building a String.
        return data.length > 0 ? new String(data, charset) : "";
    }

    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF stops sign extension, so byte -1 gives 255 and prints as "FF";
            // {0x0A, (byte) 0xFF} gives "0AFF".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static String stringtoHex(String str) {
        // Signum 1 reads the UTF-8 bytes as an unsigned number; the format gives lowercase hex
        // padded to at least 40 digits, so "A" gives 38 zeros then "41", and longer input is not
        // cut.
        BigInteger bi = new BigInteger(1, str.getBytes(StandardCharsets.UTF_8));
        return String.format("%040x", bi);
    }

    /**
     * Same uppercase digits as hexArray, used by bcd2Str.
     */
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
            'B', 'C', 'D', 'E', 'F'};

    public static String bcd2Str(byte[] bytes, int len) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(len * 2);
        // At most len bytes are read, and fewer when the array is shorter; {0x12, 0x34} with len 2
        // gives "1234", and nibbles above 9 come out as A-F.
        int endIdx = Math.min(bytes.length, len);
        char c = 0;
        for (int i = 0; i < endIdx; i++) {
            c = HEX_DIGITS[(bytes[i] & 0xf0) >>> 4];
            sb.append(c);
            c = HEX_DIGITS[bytes[i] & 0x0f];
            sb.append(c);
        }
        return sb.toString();
    }

    public static byte[] str2Bcd(String asc) {
        int len = asc.length();
        int mod = len % 2;
        // Odd input is padded on the left, so "123" becomes "0123" and encodes to {0x01, 0x23}.
        if (mod != 0) {
            asc = "0" + asc;
            len = asc.length();
        }
        // After padding the length is even, so len < 2 only when it is 0, giving an empty array.
        byte[] abt = new byte[len < 2 ? len : len / 2];
        byte[] bbt = asc.getBytes();
        int high;
        int low;
        for (int p = 0; p < asc.length() / 2; p++) {
            // A letter counts from 10 at 'a' or 'A'; any other character is taken as its distance
            // from '0'.
            if ((bbt[2 * p] >= 'a' && bbt[2 * p] <= 'z')) {
                high = bbt[2 * p] - 97;
                high = high + 10;
            } else if ((bbt[2 * p] >= 'A' && bbt[2 * p] <= 'Z')) {
                high = bbt[2 * p] - 65;
                high = high + 10;
            } else {
                high = bbt[2 * p] - 48;
            }

            if ((bbt[2 * p + 1] >= 'a' && bbt[2 * p + 1] <= 'z')) {
                low = bbt[2 * p + 1] - 97;
                low = low + 10;
            } else if ((bbt[2 * p + 1] >= 'A' && bbt[2 * p + 1] <= 'Z')) {
                low = bbt[2 * p + 1] - 65;
                low = low + 10;
            } else {
                low = bbt[2 * p + 1] - 48;
            }
            abt[p] = (byte) ((high << 4) + low);
        }

        return abt;
    }

    public static long hexStringToAlgorism(String input) {
        input = input.toUpperCase();
        int max = input.length();
        long result = 0;
        // Walks from the rightmost digit, weighting each by a power of 16: "1F" gives 15 + 1 * 16
        // = 31; letters map through c - 55, so 'A' is 10; an empty string gives 0.
        for (int i = max; i > 0; i--) {
            char c = input.charAt(i - 1);
            int algorism;
            if (c >= '0' && c <= '9') {
                algorism = c - '0';
            } else {
                algorism = c - 55;
            }
            result += Math.pow(16, max - i) * algorism;
        }
        return result;
    }

    /**
     * Deep copy made by writing the object to an in-memory buffer and reading it back, so every
     * object it reaches must be serializable; any IOException or ClassNotFoundException is printed
     * and null is returned.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T cloneSerializable(T in) {
        T obj = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(in);
            ObjectInputStream obi = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            obj = (T) obi.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return obj;
    }

    public static boolean parseNumberToBoolean(final String numericValue) {
        if (numericValue != null) {
            // Only "0" after trimming gives false; "", "00" or any other text gives true.
            return numericValue.trim().equals("0") ? false : true;
        } else {
            // A null argument is rejected here rather than read as false.
            throw new IllegalArgumentException("Illegal value " + numericValue +
                    " for parameter numericValue");
        }
    }

    public static String leftPaddingWithZeros(int size, int number) {
        // Example: (5, 42) gives "00042"; a number wider than size is returned in full.
        return String.format("%0" + size + "d", number);
    }

    public static String leftPaddingWithZeros(int size, String str) {
        // A string as wide as size or wider comes back whole; the format below needs a positive
        // width.
        if (str.length() >= size) {
            return str;
        }

        // Pads with size - length zeros before the text: (6, "123") builds "%03d%s" and gives
        // "000123".
        return String.format("%0" + (size - str.length()) + "d%s", 0, str);
    }

    public static boolean isEmpty(final Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> boolean isEmpty(final T[] array) {
        return array == null || array.length == 0;
    }

    public static <T> boolean isNotEmpty(final T[] array) {
        return !isEmpty(array);
    }

    public static boolean isNotEmpty(final Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmptyStr(String str) {
        // Text made only of whitespace counts as empty.
        return (str == null || str.toString().trim().isEmpty());
    }

    public static boolean isNotEmptyStr(final String str) {
        return !isEmptyStr(str);
    }

    public static InputStream getResourceAsStream(Class<?> resourceSourceClass, String resourceName) {
        // The name is resolved by the class's loader, so it is a path from the classpath root
        // without a leading slash; a missing resource yields null.
        return resourceSourceClass.getClassLoader().getResourceAsStream(resourceName);
    }

    /**
     * Index 0, 1 and 2 of tracks hold tracks 1, 2 and 3, so the array needs at least three
     * elements. Track 2 runs first, so its slot 0, 2 and 3 values win over track 1; track 3 only
     * fills what is still empty, except slot 4.
     */
    public static String[] parseAndValidateTracks(String[] tracks) throws PalException {

        String[] properties = new String[5];

        if (tracks[1] != null && !tracks[1].isEmpty()) {
            fillPropertiesUsingTrack2(tracks[1], properties);
        }

        if (tracks[0] != null && !tracks[0].isEmpty()) {
            fillPropertiesUsingTrack1(tracks[0], properties);
        }

        if (tracks[2] != null && !tracks[2].isEmpty()) {
            fillPropertiesUsingTrack3(tracks[2], properties);
        }

        // Slots 0 and 2 are required; without them a PalException tagged with the MAG capture mode
        // is thrown.
        if (properties[0] == null || properties[2] == null) {
            throw new PalException(-4, -40,
                    CardInfo.CaptureModeEnum.MAG.name());
        }

        return properties;
    }

    /**
     * Runs only for text starting with 'B', split on '^'. "B1234^NAME^2512101" gives slot 0
     * "1234", slot 1 "NAME", slot 2 "2512" and, if still empty, slot 3 "101". A space in the first
     * field selects the fixed code instead. Any exception is logged, and slots set before it stay
     * set.
     */
    private static void fillPropertiesUsingTrack1(String track1, String[] properties) {
        try {
            if ('B' == track1.charAt(0)) {
                String[] splitTrack1 = track1.split("\\^");

                if (splitTrack1.length > 1) {
                    if (properties[3] == null) {
                        if (splitTrack1[0].contains(" ")) {
                            properties[3] = ANSI_FAKE_SERVICE_CODE;
                        } else {
                            properties[3] = splitTrack1[2].substring(4, 7);
                        }
                    }
                    // Spaces are removed only after the space test above, so they still select the
                    // fixed code.
                    splitTrack1[0] = splitTrack1[0].replaceAll(" ", "");

                    if (properties[0] == null) {
                        properties[0] = splitTrack1[0].substring(1);
                    }
                    if (properties[1] == null) {
                        properties[1] = splitTrack1[1].trim();
                    }
                    if (properties[2] == null) {
                        properties[2] = splitTrack1[2].substring(0, 4);
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    public static void fillPropertiesUsingTrack2(String track2, String[] properties) {
        try {
            // Splits on '=' or 'D'. "1234=2512101" gives slot 0 "1234", slot 2 "2512", slot 3
            // "101".
            String[] splitTrack2 = track2.split("[=D]");

            if (splitTrack2.length > 1) {
                if (properties[0] == null) {
                    properties[0] = splitTrack2[0];
                }
                if (properties[2] == null) {
                    properties[2] = splitTrack2[1].substring(0, 4);
                }
                // Slot 3 is written here even when already set; a second field of exactly 13
                // characters gets the fixed code.
                if (splitTrack2[1].length() == ANSI_LEN) {
                    properties[3] = ANSI_FAKE_SERVICE_CODE;
                } else {
                    properties[3] = splitTrack2[1].substring(4, 7);
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    private static void fillPropertiesUsingTrack3(String track3, String[] properties) {
        // Each "==" collapses to "=" before splitting, so "a==b" splits like "a=b".
        track3 = track3.replaceAll("\\=\\=", "\\=");
        String[] splitTrack3 = track3.split("\\=");
        if (splitTrack3.length > 1) {
            try {
                if (properties[0] == null) {
                    properties[0] = splitTrack3[0];
                }
                if (properties[2] == null) {
                    // Slot 2 comes from characters 32 to 35 of the second field, and slot 4 is
                    // always overwritten with character 36; a field shorter than that is logged
                    // and leaves later slots unchanged.
                    properties[2] = splitTrack3[1].substring(32, 36);
                }
                properties[4] = String.valueOf(splitTrack3[1].charAt(36));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }

        }
    }

    public static String removePaddingFromPan(String track2MaskedData1) {
        // Every 'F' or 'f' is removed, wherever it appears: "1234F" gives "1234".
        return track2MaskedData1.replaceAll("[Ff]", "");
    }

    public static byte[] handleAuthorizationCode(final PaymentOnlineResult paymentOnlineResult) {
        // A code passes only if it has two or more characters and Integer.parseInt accepts it:
        // "123456" returns its bytes, while "12AB34" or a value beyond int range returns the empty
        // code.
        if (paymentOnlineResult.getAuthorizationCode() != null
                && paymentOnlineResult.getAuthorizationCode().length() > 1) {
            try {
                Integer.parseInt(paymentOnlineResult.getAuthorizationCode());
                return paymentOnlineResult.getAuthorizationCode().getBytes();
            } catch (Exception ignored) {
                return Constants.EMPTY_AUTHORIZATION_CODE;
            }
        }
        return Constants.EMPTY_AUTHORIZATION_CODE;
    }

    /**
     * Reads hex-encoded TLV into tag-to-value hex strings, adding to the given map or a new
     * HashMap. A repeated tag keeps its last value, and values of constructed tags are stored as
     * raw hex, not parsed.
     */
    public static Map<String, String> getTlvAsMap(String tlv, Map<String, String> tagsMap) {
        if (tlv == null || tlv.length() % 2 != 0) {
            throw new RuntimeException("Invalid tlv, null or odd length");
        }
        int index = 0;
        if (tagsMap == null) {
            tagsMap = new HashMap<String, String>();
        }
        try {
            while (index < tlv.length()) {
                String tag;
                String length;
                String value;
                // Tags take one or two bytes; the second byte is not tested for a further
                // continuation.
                tag = tlv.substring(index, index += 2);
                // low five bits all set: the tag continues in the next byte
                if ((Integer.parseInt(tag, 16) & 0x1f) == 0x1f) {
                    tag += tlv.substring(index, index += 2);
                }
                length = tlv.substring(index, index += 2);
                int nLength = Integer.parseInt(length, 16);
                // long form: the low bits give how many bytes hold the length
                if (nLength > 127) {
                    // Example: "81C8" means one length byte follows, giving 200 bytes.
                    int lengthOfLength = nLength - 128;
                    length = tlv.substring(index, index += lengthOfLength * 2);
                    nLength = Integer.parseInt(length, 16);
                }
                // Each byte is two hex characters, so the value spans nLength * 2 characters.
                value = tlv.substring(index, index += nLength * 2);

                tagsMap.put(tag, value);
            }
        } catch (NumberFormatException e) {
            throw new RuntimeException("Error parsing number", e);
        } catch (IndexOutOfBoundsException e) {
            throw new RuntimeException("Error processing field", e);
        }
        return tagsMap;
    }

    public static String replaceLast(String text, String regex, String replacement) {
        // The pattern is matched as plain text by lastIndexOf, not as a regular expression:
        // ("a.b.c", ".", "-") gives "a.b-c".
        int lastIndex = text.lastIndexOf(regex);
        return lastIndex == -1 ? text
                : text.substring(0, lastIndex) + replacement + text.substring(lastIndex + regex.length());
    }

    public static boolean isValidKSN(byte[] rawKsn) {
        // A null array fails here, before the try, and is not caught.
        final String ksn = Utils.bytesToHex(rawKsn);
        try {
            // The first four hex digits are parsed as a decimal number: bytes starting 0x20, 0x15
            // give 2015 and pass. Digits A-F, or fewer than two bytes, are logged and give false.
            final int i = Integer.parseInt(ksn.substring(0, 4));
            return 2000 <= i && i <= 2050;
        } catch (Exception ex) {
            logger.error("Could not parse ksn: " + ksn, ex);
            return false;
        }
    }

    public static byte[] getRcp(boolean signatureAvailable, boolean mustSignatureUser,
                                boolean mustDiscretionaryDataInProprietaryTag,
                                boolean discretionaryDataInProprietaryTag,
                                boolean mustRC4DiscretionaryData,
                                boolean rc4DiscretionaryData) {
        // Each flag sets one bit of the first byte: 0x80, 0x40, 0x20, 0x10, then
        // rc4DiscretionaryData takes 0x08 and mustRC4DiscretionaryData 0x04. All true gives 0xFC,
        // and bits 0x02 and 0x01 are never set.
        byte bRCPB1 = signatureAvailable ? (byte) 0x80 : 0x00;
        bRCPB1 |= mustSignatureUser ? 0x40 : 0x00;
        bRCPB1 |= mustDiscretionaryDataInProprietaryTag ? 0x20 : 0x00;
        bRCPB1 |= discretionaryDataInProprietaryTag ? 0x10 : 0x00;
        bRCPB1 |= mustRC4DiscretionaryData ? 0x04 : 0x00;
        bRCPB1 |= rc4DiscretionaryData ? 0x08 : 0x00;

        byte[] rcp = new byte[2];
        rcp[0] = bRCPB1;
        // The second byte is always zero.
        rcp[1] = (byte) 0x00;

        return rcp;
    }

}
