package stone.utils;

import stone.application.SessionApplication;

/**
 * State shared by the whole SDK; Stone extends it.
 */
public class GlobalInformations {

    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_HOUR = "HH:mm:ss";

    public static SessionApplication sessionApplication;
}
