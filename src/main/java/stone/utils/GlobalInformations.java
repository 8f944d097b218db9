package stone.utils;

import br.com.calnolio.pay.core.PAL;

import stone.application.SessionApplication;

/**
 * State shared by the whole SDK; Stone extends it.
 */
public class GlobalInformations {

    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_HOUR = "HH:mm:ss";

    public static SessionApplication sessionApplication;

    /**
     * The pinpads the SDK can reach: the device's own, once PAL found it.
     */
    public static int getPinpadListSize() {
        return PAL.isInitialized() ? 1 : 0;
    }
}
