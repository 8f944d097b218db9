// Stand-in for the POS device service (com.usdk.apiservice, the device SDK no registry serves):
// the members this project calls, as a local binder interface. Not the maker's code.
package com.usdk.apiservice.aidl.icreader;

public interface UICCpuReader extends android.os.IInterface {
    void searchCard(OnInsertListener listener) throws android.os.RemoteException;
    void stopSearch() throws android.os.RemoteException;
    boolean isCardIn() throws android.os.RemoteException;
    void initModule(int voltage, int mode) throws android.os.RemoteException;
    void powerUp(com.usdk.apiservice.aidl.data.BytesValue atr, com.usdk.apiservice.aidl.data.IntValue atrLength) throws android.os.RemoteException;
    com.usdk.apiservice.aidl.data.ApduResponse exchangeApdu(byte[] apdu) throws android.os.RemoteException;
    void powerDown() throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements UICCpuReader {
        static final String DESCRIPTOR = "com.usdk.apiservice.aidl.icreader.UICCpuReader";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public android.os.IBinder asBinder() { return this; }

        public static UICCpuReader asInterface(android.os.IBinder binder) {
            return binder == null ? null : (UICCpuReader) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
