// Stand-in for the POS device service (com.usdk.apiservice, the device SDK no registry serves): the
// bound service a test hands to the app, with its kernel, PIN pad, readers, printer, beeper,
// device manager and installer. Not the maker's code.
package com.usdk.apiservice.standin;

import android.os.Bundle;
import android.os.IBinder;

import com.usdk.apiservice.aidl.UDeviceService;
import com.usdk.apiservice.aidl.beeper.UBeeper;
import com.usdk.apiservice.aidl.device.DeviceInfo;
import com.usdk.apiservice.aidl.device.UDeviceManager;
import com.usdk.apiservice.aidl.pinpad.KAPId;
import com.usdk.apiservice.aidl.tms.OnTMSListener;
import com.usdk.apiservice.aidl.tms.UTMS;

import java.io.File;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app keeps the first kernel and printer it is given for good, so everyone uses the one
 * INSTANCE, and reset() clears its state between tests.
 */
public class StandInDeviceService extends UDeviceService.Stub {
    public static final StandInDeviceService INSTANCE = new StandInDeviceService();

    public final StandInKernel kernel = new StandInKernel();
    public final StandInPinpad pinpad = new StandInPinpad();
    public final StandInPrinter printer = new StandInPrinter();
    public final StandInReaders.Chip chip = new StandInReaders.Chip(kernel);
    public final StandInReaders.Stripe stripe = new StandInReaders.Stripe();
    public final StandInReaders.Contactless contactless = new StandInReaders.Contactless(kernel);
    public final AtomicInteger beeps = new AtomicInteger();
    /** Mode 1 is a production device. */
    public volatile int mode = 1;
    public volatile String serialNumber = "SN0001";
    public final Installer installer = new Installer();

    private final UBeeper.Stub beeper = new UBeeper.Stub() {
        @Override
        public void startBeep(int milliseconds) {
            beeps.incrementAndGet();
        }
    };

    private final UDeviceManager.Stub deviceManager = new UDeviceManager.Stub() {
        @Override
        public DeviceInfo getDeviceInfo() {
            return new DeviceInfo(mode, "STAND-IN", serialNumber);
        }
    };

    private StandInDeviceService() {
    }

    public void reset() {
        kernel.reset();
        chip.remove();
        printer.status = 0;
        printer.page.clear();
        printer.printed.clear();
    }

    /**
     * Installs an existing APK file (error 1 otherwise) and uninstalls a package it installed
     * (error 2 otherwise); the package name is the file name without ".apk".
     */
    public static class Installer extends UTMS.Stub {
        public final Set<String> installed = new CopyOnWriteArraySet<>();

        @Override
        public void install(String apkPath, OnTMSListener listener) throws android.os.RemoteException {
            File apk = new File(apkPath);
            if (!apk.isFile()) {
                listener.onError(1, "File not found: " + apkPath);
                return;
            }
            installed.add(apk.getName().replaceFirst("\\.apk$", ""));
            listener.onSuccess();
        }

        @Override
        public void uninstall(String packageName, OnTMSListener listener) throws android.os.RemoteException {
            if (!installed.remove(packageName)) {
                listener.onError(2, "Not installed: " + packageName);
                return;
            }
            listener.onSuccess();
        }
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    public void register(Bundle param, IBinder token) {
    }

    @Override
    public void debugLog(Bundle logOptions) {
    }

    @Override
    public IBinder getPinpad(KAPId kapId, int keySystem, String deviceName) {
        return pinpad;
    }

    @Override
    public IBinder getEMV() {
        return kernel;
    }

    @Override
    public IBinder getPrinter() {
        return printer;
    }

    @Override
    public IBinder getBeeper() {
        return beeper;
    }

    @Override
    public IBinder getDeviceManager() {
        return deviceManager;
    }

    @Override
    public IBinder getMagReader() {
        return stripe;
    }

    @Override
    public IBinder getLed(Bundle param) {
        return null;
    }

    @Override
    public IBinder getICReader(int slot, Bundle param) {
        return chip;
    }

    @Override
    public IBinder getRFReader(Bundle param) {
        return contactless;
    }

    @Override
    public IBinder getTMS() {
        return installer;
    }
}
