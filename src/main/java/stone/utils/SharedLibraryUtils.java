package stone.utils;

import java.util.Map;

import br.com.calnolio.payment.domain.utils.Utils;

/**
 * The shared library's helpers as the SDK calls them.
 */
public final class SharedLibraryUtils {

    private SharedLibraryUtils() {
    }

    /**
     * The tags of a TLV hex string and their values.
     */
    public static Map<String, String> getTlvAsMap(String tlv) {
        return Utils.getTlvAsMap(tlv, null);
    }
}
