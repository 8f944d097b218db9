package br.com.calnolio.selvetix.hal.serial.bc.serial;

public final class BuildConfig {
    @Deprecated
    public static final String APPLICATION_ID = "br.com.calnolio.selvetix.hal.serial.bc.serial";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    public static final String LIBRARY_PACKAGE_NAME = "br.com.calnolio.selvetix.hal.serial.bc.serial";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
