// Stand-in for the POS device service (com.usdk.apiservice, the device SDK no registry serves):
// the members this project calls, as a local binder interface. Not the maker's code.
package com.usdk.apiservice.aidl.emv;

public interface UEMV extends android.os.IInterface {
    void startProcess(android.os.Bundle param, EMVEventHandler handler) throws android.os.RemoteException;
    void stopProcess() throws android.os.RemoteException;
    void halt() throws android.os.RemoteException;
    void transfer(String data) throws android.os.RemoteException;
    int responseEvent(String tlvList) throws android.os.RemoteException;
    int manageAID(int action, String aid, boolean partialSelect) throws android.os.RemoteException;
    int manageAIDEx(int action, String aid, boolean partialSelect, int kernelType) throws android.os.RemoteException;
    int manageRecCert(int action, RecoverCert cert) throws android.os.RemoteException;
    int setCAPubKey(CAPublicKey key) throws android.os.RemoteException;
    int setDOL(int type, String dol) throws android.os.RemoteException;
    String getDOL(int type) throws android.os.RemoteException;
    int setTLV(int kernelId, String tag, String value) throws android.os.RemoteException;
    int setTLVList(int kernelId, String tlvList) throws android.os.RemoteException;
    String getTLV(String tag) throws android.os.RemoteException;
    String getDataAPDU(String command) throws android.os.RemoteException;
    long getBalance() throws android.os.RemoteException;
    int getECCLog(byte[] format, java.util.List<ECCardLog> logs) throws android.os.RemoteException;
    int getICCLog(byte[] format, java.util.List<ICCardLog> logs) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements UEMV {
        static final String DESCRIPTOR = "com.usdk.apiservice.aidl.emv.UEMV";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public android.os.IBinder asBinder() { return this; }

        /**
         * Returns null for any binder whose interface lives in another process, where an
         * AIDL-generated Stub would wrap that binder in a Proxy; here only a Stub in this process
         * comes back.
         */
        public static UEMV asInterface(android.os.IBinder binder) {
            return binder == null ? null : (UEMV) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
