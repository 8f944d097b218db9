// Stand-in for the POS device service (com.usdk.apiservice, the device SDK no registry serves):
// the members this project calls, as a local binder interface. Not the maker's code.
package com.usdk.apiservice.aidl.printer;

public interface OnPrintListener extends android.os.IInterface {
    void onFinish() throws android.os.RemoteException;
    void onError(int error) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements OnPrintListener {
        static final String DESCRIPTOR = "com.usdk.apiservice.aidl.printer.OnPrintListener";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public android.os.IBinder asBinder() { return this; }

        public static OnPrintListener asInterface(android.os.IBinder binder) {
            return binder == null ? null : (OnPrintListener) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
