// Stand-in for the POS device service (com.usdk.apiservice, the device SDK no registry serves):
// the members this project calls, as a local binder interface. Not the maker's code.
package com.usdk.apiservice.aidl.pinpad;

public interface OnPinEntryListener extends android.os.IInterface {
    void onInput(int length, int key) throws android.os.RemoteException;
    void onConfirm(byte[] data, boolean isNonePin) throws android.os.RemoteException;
    void onCancel() throws android.os.RemoteException;
    void onError(int error) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements OnPinEntryListener {
        static final String DESCRIPTOR = "com.usdk.apiservice.aidl.pinpad.OnPinEntryListener";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public android.os.IBinder asBinder() { return this; }

        public static OnPinEntryListener asInterface(android.os.IBinder binder) {
            return binder == null ? null : (OnPinEntryListener) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
