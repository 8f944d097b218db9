package stone.utils;

import android.util.Log;

/**
 * The SDK's log lines. The "internal" ones are the SDK's own tracing.
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static void loge(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    public static void logdInternal(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logeInternal(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
