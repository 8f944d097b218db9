package br.com.calnolio.selvetix.emv.tlv;

import java.util.LinkedHashMap;
import java.util.Map;

import br.com.calnolio.payment.domain.utils.Utils;

/**
 * Tags read from a hex TLV string, in their order, each with its hex value.
 */
public class TLVDataList {

    /**
     * True for a tag that is to be left out.
     */
    public interface TagFilter {
        boolean filter(String tag);
    }

    public static class TLVData {
        private final String tag;
        private final String value;

        TLVData(String tag, String value) {
            this.tag = tag;
            this.value = value;
        }

        public String getTag() {
            return tag;
        }

        public String getValue() {
            return value;
        }
    }

    private final Map<String, String> tags;

    private TLVDataList(Map<String, String> tags) {
        this.tags = tags;
    }

    /**
     * Null for a null or malformed string. Example: "5F340101" holds 5F34 with value "01".
     */
    public static TLVDataList fromBinary(String hex) {
        try {
            return hex == null ? null : new TLVDataList(Utils.getTlvAsMap(hex, new LinkedHashMap<String, String>()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Null when the tag is absent.
     */
    public TLVData getTLV(String tag) {
        String value = tags.get(tag);
        return value == null ? null : new TLVData(tag, value);
    }
}
