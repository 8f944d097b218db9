// Stand-in for the POS device service (com.usdk.apiservice, the device SDK no registry serves):
// the members this project calls, as a local binder interface. Not the maker's code.
package com.usdk.apiservice.aidl.rfreader;

public interface OnPassListener extends android.os.IInterface {
    void onCardPass(int cardType) throws android.os.RemoteException;
    void onFail(int error) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements OnPassListener {
        static final String DESCRIPTOR = "com.usdk.apiservice.aidl.rfreader.OnPassListener";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public android.os.IBinder asBinder() { return this; }

        public static OnPassListener asInterface(android.os.IBinder binder) {
            return binder == null ? null : (OnPassListener) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
