/*
 * Callback contract for the result of a package uninstall: one method for success and one for
 * failure, which carries the raw return code.
 */
package com.landicorp.silentinstallation;

public interface DeleteApkObserver {
    public void onUnInstallFinished(String packageName);

    public void onUnInstallError(int returnCode, String packageName);
}
