/*
 * Callback contract for the result of a package install: one method for success and one for
 * failure, which carries the raw return code.
 */
package com.landicorp.silentinstallation;

public interface InstallApkObserver {
    public void onInstallFinished(String packageName);

    public void onInstallError(int returnCode, String packageName);
}
