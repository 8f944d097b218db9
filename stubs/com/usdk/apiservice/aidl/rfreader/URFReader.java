// Stand-in for the POS device service (com.usdk.apiservice, the device SDK no registry serves):
// the members this project calls, as a local binder interface. Not the maker's code.
package com.usdk.apiservice.aidl.rfreader;

public interface URFReader extends android.os.IInterface {
    void searchCard(OnPassListener listener) throws android.os.RemoteException;
    void stopSearch() throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements URFReader {
        static final String DESCRIPTOR = "com.usdk.apiservice.aidl.rfreader.URFReader";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public android.os.IBinder asBinder() { return this; }

        public static URFReader asInterface(android.os.IBinder binder) {
            return binder == null ? null : (URFReader) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
