// Stand-in for the POS device service (com.usdk.apiservice, the device SDK no registry serves):
// the members this project calls, as a local binder interface. Not the maker's code.
package com.usdk.apiservice.aidl.tms;

public interface UTMS extends android.os.IInterface {
    void install(String apkPath, OnTMSListener listener) throws android.os.RemoteException;
    void uninstall(String packageName, OnTMSListener listener) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements UTMS {
        static final String DESCRIPTOR = "com.usdk.apiservice.aidl.tms.UTMS";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public android.os.IBinder asBinder() { return this; }

        public static UTMS asInterface(android.os.IBinder binder) {
            return binder == null ? null : (UTMS) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
