// Stand-in for the POS device service (com.usdk.apiservice, the device SDK no registry serves):
// the members this project calls, as a local binder interface. Not the maker's code.
package com.usdk.apiservice.aidl.device;

public interface UDeviceManager extends android.os.IInterface {
    DeviceInfo getDeviceInfo() throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements UDeviceManager {
        static final String DESCRIPTOR = "com.usdk.apiservice.aidl.device.UDeviceManager";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public android.os.IBinder asBinder() { return this; }

        public static UDeviceManager asInterface(android.os.IBinder binder) {
            return binder == null ? null : (UDeviceManager) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
