// Stand-in for the POS device service (com.usdk.apiservice, the device SDK no registry serves):
// the members this project calls, as a local binder interface. Not the maker's code.
package com.usdk.apiservice.aidl.tms;

public interface OnTMSListener extends android.os.IInterface {
    void onSuccess() throws android.os.RemoteException;
    void onError(int error, String message) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements OnTMSListener {
        static final String DESCRIPTOR = "com.usdk.apiservice.aidl.tms.OnTMSListener";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public android.os.IBinder asBinder() { return this; }

        public static OnTMSListener asInterface(android.os.IBinder binder) {
            return binder == null ? null : (OnTMSListener) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
