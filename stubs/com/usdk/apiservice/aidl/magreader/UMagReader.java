// Stand-in for the POS device service (com.usdk.apiservice, the device SDK no registry serves):
// the members this project calls, as a local binder interface. Not the maker's code.
package com.usdk.apiservice.aidl.magreader;

public interface UMagReader extends android.os.IInterface {
    void searchCard(int timeoutSeconds, OnSwipeListener listener) throws android.os.RemoteException;
    void stopSearch() throws android.os.RemoteException;
    void setTrackType(int type) throws android.os.RemoteException;
    void enableTrack(int tracks) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements UMagReader {
        static final String DESCRIPTOR = "com.usdk.apiservice.aidl.magreader.UMagReader";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public android.os.IBinder asBinder() { return this; }

        public static UMagReader asInterface(android.os.IBinder binder) {
            return binder == null ? null : (UMagReader) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
