// Stand-in for the POS device service (com.usdk.apiservice, the device SDK no registry serves):
// the members this project calls, as a local binder interface. Not the maker's code.
package com.usdk.apiservice.aidl;

public interface UDeviceService extends android.os.IInterface {
    String getVersion() throws android.os.RemoteException;
    void register(android.os.Bundle param, android.os.IBinder token) throws android.os.RemoteException;
    void debugLog(android.os.Bundle logOptions) throws android.os.RemoteException;
    android.os.IBinder getPinpad(com.usdk.apiservice.aidl.pinpad.KAPId kapId, int keySystem, String deviceName) throws android.os.RemoteException;
    android.os.IBinder getEMV() throws android.os.RemoteException;
    android.os.IBinder getPrinter() throws android.os.RemoteException;
    android.os.IBinder getBeeper() throws android.os.RemoteException;
    android.os.IBinder getDeviceManager() throws android.os.RemoteException;
    android.os.IBinder getMagReader() throws android.os.RemoteException;
    android.os.IBinder getLed(android.os.Bundle param) throws android.os.RemoteException;
    android.os.IBinder getICReader(int slot, android.os.Bundle param) throws android.os.RemoteException;
    android.os.IBinder getRFReader(android.os.Bundle param) throws android.os.RemoteException;
    android.os.IBinder getTMS() throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements UDeviceService {
        static final String DESCRIPTOR = "com.usdk.apiservice.aidl.UDeviceService";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public android.os.IBinder asBinder() { return this; }

        public static UDeviceService asInterface(android.os.IBinder binder) {
            // A binder from another process gives null in this stub, since queryLocalInterface
            // finds no local object there, unlike generated AIDL stubs, which wrap such a binder
            // in a proxy.
            return binder == null ? null : (UDeviceService) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
