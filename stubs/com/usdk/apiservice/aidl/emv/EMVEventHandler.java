// Stand-in for the POS device service (com.usdk.apiservice, the device SDK no registry serves):
// the members this project calls, as a local binder interface. Not the maker's code.
package com.usdk.apiservice.aidl.emv;

public interface EMVEventHandler extends android.os.IInterface {
    void onInitEMV() throws android.os.RemoteException;
    void onWaitCard(int options) throws android.os.RemoteException;
    void onCardChecked(int cardType) throws android.os.RemoteException;
    void onAppSelect(boolean reselect, java.util.List<CandidateAID> candidates) throws android.os.RemoteException;
    void onFinalSelect(FinalData finalData) throws android.os.RemoteException;
    void onReadRecord(CardRecord cardRecord) throws android.os.RemoteException;
    void onCardHolderVerify(CVMMethod cvm) throws android.os.RemoteException;
    void onOnlineProcess(TransData transData) throws android.os.RemoteException;
    void onEndProcess(int result, TransData transData) throws android.os.RemoteException;
    void onVerifyOfflinePin(int flag, byte[] random, CAPublicKey key, OfflinePinVerifyResult result) throws android.os.RemoteException;
    void onObtainData(int command, byte[] data) throws android.os.RemoteException;
    void onSendOut(int command, byte[] data) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements EMVEventHandler {
        static final String DESCRIPTOR = "com.usdk.apiservice.aidl.emv.EMVEventHandler";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public android.os.IBinder asBinder() { return this; }

        /**
         * Returns null for any binder whose interface lives in another process, where an
         * AIDL-generated Stub would wrap that binder in a Proxy; here only a Stub in this process
         * comes back.
         */
        public static EMVEventHandler asInterface(android.os.IBinder binder) {
            return binder == null ? null : (EMVEventHandler) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
