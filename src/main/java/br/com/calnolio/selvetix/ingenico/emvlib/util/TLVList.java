package br.com.calnolio.selvetix.ingenico.emvlib.util;

import java.util.ArrayList;
import java.util.List;

/**
 * TLVs in the order they were added; toString joins their hex forms.
 */
public class TLVList {
    private final List<TLV> tlvs = new ArrayList<>();

    public void addTLV(String tag, byte[] value) {
        tlvs.add(TLV.fromData(tag, value));
    }

    public void addTLV(TLV tlv) {
        tlvs.add(tlv);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (TLV tlv : tlvs) {
            builder.append(tlv);
        }
        return builder.toString();
    }
}
