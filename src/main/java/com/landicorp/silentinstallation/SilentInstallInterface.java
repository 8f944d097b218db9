/*
 * Installs an APK from a file path, or uninstalls a package by name, without user interaction.
 * Each public method checks its input, wraps the caller's listener in a binder observer, and calls
 * a reflected PackageManager method. The result comes back asynchronously through that observer.
 * If reflection fails, the exception is only logged and the listener is never called.
 */
package com.landicorp.silentinstallation;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SilentInstallInterface {
    private static final String TAG = "SilentInstallInterface";

    public void installApk(Context context, String apkPath, InstallApkObserver listener) {
        // A null or empty path, or a null listener, makes the call return without doing anything
        // and without invoking any callback.
        if (apkPath != null && !"".equals(apkPath)) {
            if (listener == null) {
                return;
            }

            Log.d(TAG, "path:" + apkPath);
            Uri packageFileUri = Uri.parse("file://" + apkPath);
            PackageManager pm = context.getPackageManager();
            // The flag value 2 and a null installer package name are passed straight through to
            // the reflected call.
            this.installPackage(pm, packageFileUri, new PackageInstallObserver(listener), 2, null);
        }

    }

    public void uninstallApk(Context context, String packageName, DeleteApkObserver listener) {
        // A null or empty package name, or a null listener, skips the uninstall silently.
        if (packageName != null && !"".equals(packageName)) {
            if (listener == null) {
                return;
            }

            Log.d(TAG, "packageName is" + packageName);
            PackageManager pm = context.getPackageManager();
            // Delete flags are 0, and the result arrives through
            // PackageDeleteObserver.packageDeleted.
            this.deletePackage(pm, packageName, new PackageDeleteObserver(listener), 0);
        }

    }

    // Hidden PackageManager API, reached through reflection
    private void installPackage(PackageManager pm, Uri packageFileUri, PackageInstallObserver observer, int installFlags, String installerPackageName) {
        try {
            // The observer parameter type is looked up by name at runtime, so a platform that
            // lacks that class or method signature ends in one of the catch blocks below.
            Method method = PackageManager.class.getMethod("installPackage", new Class[]{Uri.class, Class.forName("android.content.pm.IPackageInstallObserver"), Integer.TYPE, String.class});
            method.invoke(pm, new Object[]{packageFileUri, observer, Integer.valueOf(installFlags), installerPackageName});
        } catch (NoSuchMethodException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // String.valueOf turns a null exception message into the text "null".
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }

    }

    // Hidden PackageManager API, reached through reflection
    private void deletePackage(PackageManager pm, String pName, PackageDeleteObserver observer, int deleteFlags) {
        try {
            // The lookup needs the exact signature (String, IPackageDeleteObserver, int). Any
            // mismatch raises NoSuchMethodException.
            Method method = PackageManager.class.getMethod("deletePackage", new Class[]{String.class, Class.forName("android.content.pm.IPackageDeleteObserver"), Integer.TYPE});
            method.invoke(pm, new Object[]{pName, observer, Integer.valueOf(deleteFlags)});
        } catch (NoSuchMethodException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }

    }
}
