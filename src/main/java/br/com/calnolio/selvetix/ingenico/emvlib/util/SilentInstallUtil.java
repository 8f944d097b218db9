/*
 * Holds one lazily created SilentInstallInterface in a single shared instance and passes install
 * and uninstall requests straight to it, with results reported through the observers given.
 */
package br.com.calnolio.selvetix.ingenico.emvlib.util;

import android.content.Context;

import com.landicorp.silentinstallation.DeleteApkObserver;
import com.landicorp.silentinstallation.InstallApkObserver;
import com.landicorp.silentinstallation.SilentInstallInterface;

public class SilentInstallUtil {
    private SilentInstallInterface silentInstall;
    private static SilentInstallUtil instance;

    private SilentInstallUtil() {
        silentInstall = new SilentInstallInterface();
    }

    /**
     * The first call creates the instance; every later caller gets that same object and so the
     * same SilentInstallInterface.
     */
    public static SilentInstallUtil getInstance() {
        if (instance == null)
            instance = new SilentInstallUtil();
        return instance;
    }

    public void installApk(Context context, String filePath, InstallApkObserver observer) {
        silentInstall.installApk(context, filePath, observer);
    }

    public void uninstallApk(Context context, String packageName, DeleteApkObserver observer) {
        silentInstall.uninstallApk(context, packageName, observer);
    }
}
