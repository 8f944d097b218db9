package br.com.calnolio.selvetix.ingenico.emvlib.util;

import br.com.calnolio.payment.domain.utils.Utils;

/**
 * One tag, length and value, written as hex for the kernel. The length takes the BER form: one
 * byte up to 127, otherwise 0x81 or 0x82 followed by the length. Example: tag "9C" with {0x00}
 * gives "9C0100".
 */
public class TLV {
    private final String tag;
    private final byte[] value;

    private TLV(String tag, byte[] value) {
        this.tag = tag;
        this.value = value == null ? new byte[0] : value;
    }

    public static TLV fromData(String tag, byte[] value) {
        return new TLV(tag, value);
    }

    @Override
    public String toString() {
        int length = value.length;
        String lengthHex;
        if (length < 0x80) {
            lengthHex = String.format("%02X", length);
        } else if (length <= 0xFF) {
            lengthHex = String.format("81%02X", length);
        } else {
            lengthHex = String.format("82%04X", length);
        }
        return tag.toUpperCase() + lengthHex + Utils.bytesToHex(value);
    }
}
