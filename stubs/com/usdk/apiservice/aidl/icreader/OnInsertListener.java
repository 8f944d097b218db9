// Stand-in for the POS device service (com.usdk.apiservice, the device SDK no registry serves):
// the members this project calls, as a local binder interface. Not the maker's code.
package com.usdk.apiservice.aidl.icreader;

public interface OnInsertListener extends android.os.IInterface {
    void onCardInsert() throws android.os.RemoteException;
    void onFail(int error) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements OnInsertListener {
        static final String DESCRIPTOR = "com.usdk.apiservice.aidl.icreader.OnInsertListener";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public android.os.IBinder asBinder() { return this; }

        public static OnInsertListener asInterface(android.os.IBinder binder) {
            return binder == null ? null : (OnInsertListener) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
