// Stand-in for the POS device service (com.usdk.apiservice, the device SDK no registry serves):
// the members this project calls, as a local binder interface. Not the maker's code.
package com.usdk.apiservice.aidl.magreader;

public interface OnSwipeListener extends android.os.IInterface {
    void onSuccess(android.os.Bundle tracks) throws android.os.RemoteException;
    void onError(int error) throws android.os.RemoteException;
    void onTimeout() throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements OnSwipeListener {
        static final String DESCRIPTOR = "com.usdk.apiservice.aidl.magreader.OnSwipeListener";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public android.os.IBinder asBinder() { return this; }

        public static OnSwipeListener asInterface(android.os.IBinder binder) {
            return binder == null ? null : (OnSwipeListener) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
