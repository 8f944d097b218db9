/*
 * Sends a body by HTTP POST and returns the answer body as UTF-8 text. Shared headers sit in one
 * static insertion-ordered map. addHeader writes that map and post copies it onto each connection,
 * both under the class lock, so a post never sees a half-written set. The two-argument post sends
 * XML, while the other takes the media type.
 */
package stone.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plain HTTP POSTs of the SDK's legacy calls. Headers set with addHeader go with every later post;
 * a header set again replaces the earlier value.
 */
public final class NetworkConnector {

    public enum MediaTypes {
        XML("text/xml; charset=utf-8"),
        JSON("application/json; charset=utf-8");

        private final String contentType;

        MediaTypes(String contentType) {
            this.contentType = contentType;
        }
    }

    /**
     * Static, so headers live for the whole process and apply to every caller. No method here
     * removes an entry.
     */
    private static final Map<String, String> HEADERS = new LinkedHashMap<>();

    private NetworkConnector() {
    }

    public static synchronized void addHeader(String name, String value) {
        HEADERS.put(name, value);
    }

    public static String post(String url, String body) throws IOException {
        return post(url, body, MediaTypes.XML);
    }

    /**
     * The answer's body; an HTTP status of 400 or more throws IOException.
     */
    public static String post(String url, String body, MediaTypes mediaType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Set before the shared headers, so a shared Content-Type header would replace it.
            connection.setRequestProperty("Content-Type", mediaType.contentType);
            synchronized (NetworkConnector.class) {
                for (Map.Entry<String, String> header : HEADERS.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Checked before reading, because getInputStream itself throws on an error status.
            // This way the caller gets the code in the message, for example "HTTP 500".
            if (status >= 400) throw new IOException("HTTP " + status);
            try (InputStream in = connection.getInputStream()) {
                // Reads the whole body into memory. The try closes the stream before the finally
                // block disconnects.
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs on every path, including the thrown status error.
            connection.disconnect();
        }
    }
}
