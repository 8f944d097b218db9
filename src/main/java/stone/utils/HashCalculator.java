package stone.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 hashes of the AID and CAPK tables, and the tables version made from them.
 */
public class HashCalculator {

    private static final int TABLE_VERSION_LENGTH = 10;

    public static String calculateHashCode(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String calculateHashCode(InputStream inputStream) {
        try (InputStream input = inputStream) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = input.read(buffer)) != -1; ) {
                output.write(buffer, 0, read);
            }
            return calculateHashCode(output.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A tables version is numeric, ten digits long: the hash's digits, the first ten of them.
     */
    public static String sanitizeHashToTableVersion(String hash) {
        String digits = hash.replaceAll("\\D", "") + "0000000000";
        return digits.substring(0, TABLE_VERSION_LENGTH);
    }
}
