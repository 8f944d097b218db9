/*
 * Binder stub that receives the platform's package-install result and forwards it to an
 * InstallApkObserver. Return code 1 goes to onInstallFinished, and any other code goes to
 * onInstallError.
 */
package com.landicorp.silentinstallation;

import android.content.pm.IPackageInstallObserver;
import android.util.Log;

public class PackageInstallObserver extends IPackageInstallObserver.Stub {
    private static final String TAG = "PackageInstallObserver";
    private InstallApkObserver listener;

    PackageInstallObserver(InstallApkObserver listener) {
        this.listener = listener;
    }

    @Override
    public void packageInstalled(String packageName, int returnCode) {
        Log.i(TAG, "packageInstalled " + packageName + ",returnCode=" + returnCode);
        // Only 1 counts as success. For example, a returnCode of -2 reaches onInstallError as -2,
        // together with the package name.
        if (returnCode == 1) {
            Log.i(TAG, "packageInstalled success");
            this.listener.onInstallFinished(packageName);
        } else {
            Log.i(TAG, "packageInstalled fail " + returnCode);
            this.listener.onInstallError(returnCode, packageName);
        }

    }
}
