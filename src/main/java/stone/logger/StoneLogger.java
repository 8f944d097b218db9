package stone.logger;

import android.util.Log;

import org.slf4j.helpers.MessageFormatter;

/**
 * The SDK's logger: writes to the Android log under its tag; "{}" in a message takes the next
 * argument, as in slf4j.
 */
public class StoneLogger {

    private final String tag;

    private StoneLogger(String tag) {
        this.tag = tag;
    }

    public static StoneLogger getLogger(String tag) {
        return new StoneLogger(tag);
    }

    public void info(String message) {
        Log.i(tag, String.valueOf(message));
    }

    public void debug(String format, Object... arguments) {
        Log.d(tag, MessageFormatter.arrayFormat(format, arguments).getMessage());
    }

    public void trace(String format, Object... arguments) {
        Log.v(tag, MessageFormatter.arrayFormat(format, arguments).getMessage());
    }

    public void error(String message) {
        Log.e(tag, String.valueOf(message));
    }

    public void error(String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
