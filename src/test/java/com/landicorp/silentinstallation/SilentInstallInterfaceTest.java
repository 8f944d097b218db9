/*
 * Checks that SilentInstallInterface.uninstallApk reports through DeleteApkObserver. An installed
 * package must end in onUnInstallFinished and a missing one in onUnInstallError. The observer only
 * records each callback as text in events, ignoring the error's return code.
 */
package com.landicorp.silentinstallation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SilentInstallInterfaceTest {

    private final List<String> events = new ArrayList<>();

    private final DeleteApkObserver observer = new DeleteApkObserver() {
        @Override
        public void onUnInstallFinished(String packageName) {
            events.add("finished " + packageName);
        }

        @Override
        public void onUnInstallError(int returnCode, String packageName) {
            events.add("error " + packageName);
        }
    };

    @Test
    public void uninstallReportsSuccessForAnInstalledPackageAndErrorOtherwise() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "br.com.exemplo.app";
        // The package is registered with Robolectric's package manager so that uninstalling it can
        // succeed, while "br.com.ausente" is never registered.
        shadowOf(context.getPackageManager()).installPackage(installed);

        new SilentInstallInterface().uninstallApk(context, "br.com.exemplo.app", observer);
        new SilentInstallInterface().uninstallApk(context, "br.com.ausente", observer);
        // doPendingUninstallCallbacks delivers the uninstall callbacks that Robolectric's package
        // manager has queued.
        shadowOf(context.getPackageManager()).doPendingUninstallCallbacks();

        // Comparing as sets ignores the order in which the two callbacks arrive.
        assertEquals(Set.of("finished br.com.exemplo.app", "error br.com.ausente"), new HashSet<>(events));
    }
}
