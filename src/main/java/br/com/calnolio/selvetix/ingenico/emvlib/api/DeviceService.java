/*
 * Wraps a bound UDeviceService and turns its raw binder objects into typed AIDL interfaces with
 * Stub.asInterface. Most getters turn a RemoteException into an unchecked IllegalStateException.
 * getMode instead falls back to a default, and getInstallationAPI returns null. The device model
 * string, read through the device manager, selects the pinpad and LED device names. The IC reader
 * and the installation API are cached in fields. Every other service is fetched again on each
 * call.
 */
package br.com.calnolio.selvetix.ingenico.emvlib.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;

import com.usdk.apiservice.aidl.UDeviceService;
import com.usdk.apiservice.aidl.beeper.UBeeper;
import com.usdk.apiservice.aidl.device.UDeviceManager;
import com.usdk.apiservice.aidl.emv.UEMV;
import com.usdk.apiservice.aidl.icreader.UICCpuReader;
import com.usdk.apiservice.aidl.led.ULed;
import com.usdk.apiservice.aidl.magreader.UMagReader;
import com.usdk.apiservice.aidl.pinpad.KAPId;
import com.usdk.apiservice.aidl.pinpad.UPinpad;
import com.usdk.apiservice.aidl.printer.UPrinter;
import com.usdk.apiservice.aidl.rfreader.URFReader;

public class DeviceService {
    /**
     * Compared with getDeviceInfo().getModel() in getUPinpad and getLed to choose device names for
     * this model.
     */
    public static final String MODEL_AECR_C10 = "AECR C10";
    private UDeviceService deviceService;
    /**
     * Returned by getMode whenever the real mode cannot be read.
     */
    public static final int PRODUCTION_MODE = 1;
    private static final String COMMON_LOG = "commonLog";
    private static final String EMV_LOG = "emvLog";
    private static final String CARD_TYPE = "cardType";
    private static final String SLOT = "slot";
    /**
     * Filled lazily by getIcReader and never cleared in this class.
     */
    private UICCpuReader icc = null;
    /**
     * Cached by getInstallationAPI and rebuilt whenever isValid() reports false.
     */
    private InstallationAPI installationAPI = null;

    public DeviceService(UDeviceService deviceService) throws RemoteException {
        this.deviceService = deviceService;
    }

    public String getVersion() throws RemoteException {
        return this.deviceService.getVersion();
    }

    public void register() throws RemoteException {
        // Registers with no parameter bundle and a fresh Binder as the client token.
        this.deviceService.register((Bundle)null, new Binder());
    }

    public void debugLog(boolean emvLog, boolean commonLog) throws RemoteException {
        // The two flags travel under the keys "emvLog" and "commonLog" in one bundle.
        Bundle bundle = new Bundle();
        bundle.putBoolean(EMV_LOG, emvLog);
        bundle.putBoolean(COMMON_LOG, commonLog);
        this.deviceService.debugLog(bundle);
    }

    public int getMode() {
        int mode = PRODUCTION_MODE;
        // catch (Exception) also traps the IllegalStateException that getDeviceManager throws, and
        // any failure in the info calls, so every error yields PRODUCTION_MODE.
        try {
            mode = this.getDeviceManager().getDeviceInfo().getMode();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mode;
    }

    /**
     * Each call first reads the model over IPC. For "AECR C10" it asks for the "COM_EPP" pinpad,
     * and for any other model "IPP". Only RemoteException is wrapped here. An
     * IllegalStateException from getDeviceManager passes through unchanged.
     */
    UPinpad getUPinpad(KAPId kapId) {
        try {
            String model = this.getDeviceManager().getDeviceInfo().getModel();
            return MODEL_AECR_C10.equals(model) ?
                    UPinpad.Stub.asInterface(this.deviceService.getPinpad(kapId, 1, "COM_EPP")) :
                    UPinpad.Stub.asInterface(this.deviceService.getPinpad(kapId, 1, "IPP"));

        } catch (RemoteException e)  {
            throw new IllegalStateException("Fail to get pin pad (DUKPT) device service.", e);
        }
    }

    public UEMV getEmv() {
        try {
            return UEMV.Stub.asInterface(this.deviceService.getEMV());
        } catch (RemoteException e) {
            throw new IllegalStateException("Fail to get led device service.", e);
        }
    }

    public UPrinter getPrinter() {
        try {
            return UPrinter.Stub.asInterface(this.deviceService.getPrinter());
        } catch (RemoteException e) {
            throw new IllegalStateException("Fail to get printer device service.", e);
        }
    }

    public UBeeper getBeeper() {
        try {
            return UBeeper.Stub.asInterface(this.deviceService.getBeeper());
        } catch (RemoteException e) {
            throw new IllegalStateException("Fail to get beeper device service.", e);
        }
    }

    public ULed getLed() {
        try {
            Bundle bundle = new Bundle();
            String model = this.getDeviceManager().getDeviceInfo().getModel();

            // equals is called on the constant, so a null model takes the else branch and gets
            // "USERCARD" rather than throwing.
            if(MODEL_AECR_C10.equals(model) ) {
                bundle.putString("rfDeviceName", "EXTRFCARD");
                return ULed.Stub.asInterface(this.deviceService.getLed(bundle));
            }
            else {
                bundle.putString("rfDeviceName", "USERCARD");
                return ULed.Stub.asInterface(this.deviceService.getLed(bundle));
            }
        } catch (RemoteException e) {
            throw new IllegalStateException("Fail to get led device service.", e);
        }
    }

    public UDeviceManager getDeviceManager() {
        try {
            return UDeviceManager.Stub.asInterface(this.deviceService.getDeviceManager());
        } catch (RemoteException e) {
            throw new IllegalStateException("Fail to get device manager device service.", e);
        }
    }

    public UMagReader getMagReader() {
        try {
            return UMagReader.Stub.asInterface(this.deviceService.getMagReader());
        } catch (RemoteException e) {
            throw new IllegalStateException("Fail to get magnetic card reader device service.", e);
        }
    }

    /**
     * synchronized so that concurrent first calls cannot both see null and create two readers.
     * After the first success the same proxy is returned every time.
     */
    public synchronized UICCpuReader getIcReader() {
        try {
            if (this.icc == null) {
                this.icc = UICCpuReader.Stub.asInterface(this.deviceService.getICReader(4, (Bundle)null));
            }

            return this.icc;
        } catch (RemoteException e) {
            throw new IllegalStateException("Fail to get ic card reader device service.", e);
        }
    }

    public InstallationAPI getInstallationAPI() {
        try {
            // Rebuilt when absent or no longer valid. Otherwise the cached object is returned.
            if (this.installationAPI == null || !this.installationAPI.isValid()) {
                this.installationAPI = new InstallationAPI(this.deviceService.getTMS());
            }
        } catch (RemoteException e) {
            // Unlike the other getters, a failure here returns null instead of throwing, so
            // callers must null-check.
            e.printStackTrace();
            return null;
        }

        return this.installationAPI;
    }

    public URFReader getURfReader() {
        try {
            // Fetched fresh on every call with no bundle, unlike the cached IC reader.
            return URFReader.Stub.asInterface(this.deviceService.getRFReader((Bundle)null));
        } catch (RemoteException e) {
            throw new IllegalStateException("Fail to get rf card reader device service.", e);
        }
    }
}
