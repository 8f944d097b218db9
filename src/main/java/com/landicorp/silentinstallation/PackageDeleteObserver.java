/*
 * Binder stub that receives the platform's package-delete result and forwards it to a
 * DeleteApkObserver. Return code 1 goes to onUnInstallFinished, and any other code goes to
 * onUnInstallError.
 */
package com.landicorp.silentinstallation;

import android.content.pm.IPackageDeleteObserver;
import android.util.Log;

public class PackageDeleteObserver extends IPackageDeleteObserver.Stub {
    private static final String TAG = "PackageDeleteObserver";
    private DeleteApkObserver listener;

    PackageDeleteObserver(DeleteApkObserver listener) {
        this.listener = listener;
    }

    @Override
    public void packageDeleted(String packageName, int returnCode) {
        Log.i(TAG, "packageDeleted " + packageName + ",returnCode=" + returnCode);
        // Only the exact value 1 counts as success, so a result of 0, -1 or any other value
        // reaches the error callback unchanged.
        if (returnCode == 1) {
            Log.i(TAG, "packageDeleted success");
            this.listener.onUnInstallFinished(packageName);
        } else {
            Log.i(TAG, "packageDeleted fail " + returnCode);
            this.listener.onUnInstallError(returnCode, packageName);
        }

    }
}
