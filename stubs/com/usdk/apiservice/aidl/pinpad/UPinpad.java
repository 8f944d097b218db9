// Stand-in for the POS device service (com.usdk.apiservice, the device SDK no registry serves):
// the members this project calls, as a local binder interface. Not the maker's code.
package com.usdk.apiservice.aidl.pinpad;

/**
 * Declares the pinpad calls as a binder interface whose Stub, unlike an AIDL-generated one, has no
 * onTransact override, so transactions from other processes are never dispatched to these methods.
 */
public interface UPinpad extends android.os.IInterface {
    boolean open() throws android.os.RemoteException;
    boolean close() throws android.os.RemoteException;
    int getLastError() throws android.os.RemoteException;
    boolean isKeyExist(int keyId) throws android.os.RemoteException;
    boolean increaseDukptKsn(int keyId) throws android.os.RemoteException;
    byte[] getDukptCurKsn(int keyId) throws android.os.RemoteException;
    boolean reset() throws android.os.RemoteException;
    boolean format() throws android.os.RemoteException;
    boolean switchToWorkMode() throws android.os.RemoteException;
    boolean deleteKey(int keyId) throws android.os.RemoteException;
    boolean cancelPinEntry(int reason) throws android.os.RemoteException;
    boolean loadPlainTextKey(int keyType, int keyId, byte[] key) throws android.os.RemoteException;
    boolean loadEncKey(int keyType, int srcKeyId, int dstKeyId, byte[] key, byte[] checkValue) throws android.os.RemoteException;
    boolean setPinpadSerialNum(byte[] serial) throws android.os.RemoteException;
    boolean initDukptIkKsn(int keyId, byte[] ksn) throws android.os.RemoteException;
    boolean getKapMode(com.usdk.apiservice.aidl.data.IntValue mode) throws android.os.RemoteException;
    byte[] calcKCV(int keyId) throws android.os.RemoteException;
    byte[] calcMAC(int keyId, int mode, int algorithm, byte[] icv, byte[] data) throws android.os.RemoteException;
    byte[] calculateDes(int keyId, DESMode mode, byte[] icv, byte[] data) throws android.os.RemoteException;
    byte[] encryptMagTrack(int mode, int keyId, byte[] data) throws android.os.RemoteException;
    byte[] getRandom(int length) throws android.os.RemoteException;
    java.util.List<KAPId> getExistentKapIds() throws android.os.RemoteException;
    java.util.List<KAPId> getAccessibleKapIds(int expected) throws android.os.RemoteException;
    java.util.List<com.usdk.apiservice.aidl.data.IntValue> getExistentKeyIdsInKeySystem(byte keyUsage) throws android.os.RemoteException;
    void startPinEntry(int keyId, android.os.Bundle param, OnPinEntryListener listener) throws android.os.RemoteException;
    void startOfflinePinEntry(android.os.Bundle param, OnPinEntryListener listener) throws android.os.RemoteException;
    void verifyOfflinePin(OfflinePinVerify verify, PinPublicKey key, PinVerifyResult result) throws android.os.RemoteException;
    void display(int line, String text) throws android.os.RemoteException;
    void beep(int milliseconds) throws android.os.RemoteException;
    void setKeyAlgorithm(char algorithm) throws android.os.RemoteException;
    void setEncKeyFormat(int format) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements UPinpad {
        static final String DESCRIPTOR = "com.usdk.apiservice.aidl.pinpad.UPinpad";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public android.os.IBinder asBinder() { return this; }

        /**
         * Returns null for any binder whose interface lives in another process, where generated
         * AIDL code would wrap it in a Proxy; only a Stub in this process comes back.
         */
        public static UPinpad asInterface(android.os.IBinder binder) {
            return binder == null ? null : (UPinpad) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
