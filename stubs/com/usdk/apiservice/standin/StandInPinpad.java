// Stand-in for the POS device service (com.usdk.apiservice): the PIN pad with one DUKPT key slot
// per index. Not the maker's code; it holds no keys and encrypts nothing.
package com.usdk.apiservice.standin;

import android.os.Bundle;
import android.os.RemoteException;

import com.usdk.apiservice.aidl.data.IntValue;
import com.usdk.apiservice.aidl.pinpad.DESMode;
import com.usdk.apiservice.aidl.pinpad.KAPId;
import com.usdk.apiservice.aidl.pinpad.OfflinePinVerify;
import com.usdk.apiservice.aidl.pinpad.OnPinEntryListener;
import com.usdk.apiservice.aidl.pinpad.PinPublicKey;
import com.usdk.apiservice.aidl.pinpad.PinVerifyResult;
import com.usdk.apiservice.aidl.pinpad.UPinpad;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * The KSN starts at 2000 0000 0000 0000 0000 and its counter grows with increaseDukptKsn. A PIN
 * typed with enterPin is confirmed as the hex text of its ISO 9564 format 0 block (PIN field XOR
 * the panBlock of the entry). Calls the stand-in does not offer fail with error 37, "unsupported".
 */
public class StandInPinpad extends UPinpad.Stub {
    private final byte[] ksn = {0x20, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private volatile OnPinEntryListener listener;
    private volatile byte[] panBlock;
    private int lastError;
    public volatile boolean opened;

    public void enterPin(String pin) throws RemoteException {
        OnPinEntryListener current = listener;
        listener = null;
        byte[] block = new byte[8];
        String field = String.format("%02X%s", pin.length(), pin) + "FFFFFFFFFFFFFFFF";
        for (int i = 0; i < 8; i++) {
            block[i] = (byte) (Integer.parseInt(field.substring(2 * i, 2 * i + 2), 16) ^ (panBlock == null ? 0 : panBlock[i]));
        }
        current.onConfirm(StandInCard.hex(block).getBytes(StandardCharsets.US_ASCII), false);
    }

    public void pressCancel() throws RemoteException {
        OnPinEntryListener current = listener;
        listener = null;
        if (current != null) current.onCancel();
    }

    /** The entry time runs out (error 0xFF01). */
    public void timeout() throws RemoteException {
        OnPinEntryListener current = listener;
        listener = null;
        if (current != null) current.onError(0xFF01);
    }

    public boolean waitingForPin() {
        return listener != null;
    }

    @Override
    public boolean open() {
        opened = true;
        return true;
    }

    @Override
    public boolean close() {
        opened = false;
        return true;
    }

    @Override
    public int getLastError() {
        return lastError;
    }

    @Override
    public boolean isKeyExist(int keyId) {
        return true;
    }

    @Override
    public synchronized boolean increaseDukptKsn(int keyId) {
        for (int i = ksn.length - 1; i >= 7 && ++ksn[i] == 0; i--) ;
        return true;
    }

    @Override
    public synchronized byte[] getDukptCurKsn(int keyId) {
        return ksn.clone();
    }

    @Override
    public boolean cancelPinEntry(int reason) throws RemoteException {
        pressCancel();
        return true;
    }

    @Override
    public void startPinEntry(int keyId, Bundle param, OnPinEntryListener listener) {
        panBlock = param.getByteArray("panBlock");
        this.listener = listener;
    }

    @Override
    public void startOfflinePinEntry(Bundle param, OnPinEntryListener listener) {
        panBlock = null;
        this.listener = listener;
    }

    private boolean unsupported() {
        lastError = 37;
        return false;
    }

    @Override public boolean reset() { return unsupported(); }
    @Override public boolean format() { return unsupported(); }
    @Override public boolean switchToWorkMode() { return unsupported(); }
    @Override public boolean deleteKey(int keyId) { return unsupported(); }
    @Override public boolean loadPlainTextKey(int keyType, int keyId, byte[] key) { return unsupported(); }
    @Override public boolean loadEncKey(int keyType, int srcKeyId, int dstKeyId, byte[] key, byte[] checkValue) { return unsupported(); }
    @Override public boolean setPinpadSerialNum(byte[] serial) { return unsupported(); }
    @Override public boolean initDukptIkKsn(int keyId, byte[] ksn) { return unsupported(); }
    @Override public boolean getKapMode(IntValue mode) { return unsupported(); }
    @Override public byte[] calcKCV(int keyId) { unsupported(); return null; }
    @Override public byte[] calcMAC(int keyId, int mode, int algorithm, byte[] icv, byte[] data) { unsupported(); return null; }
    @Override public byte[] calculateDes(int keyId, DESMode mode, byte[] icv, byte[] data) { unsupported(); return null; }
    @Override public byte[] encryptMagTrack(int mode, int keyId, byte[] data) { unsupported(); return null; }
    @Override public byte[] getRandom(int length) { unsupported(); return null; }
    @Override public List<KAPId> getExistentKapIds() { return Collections.singletonList(new KAPId(5, 8)); }
    @Override public List<KAPId> getAccessibleKapIds(int expected) { return getExistentKapIds(); }
    @Override public List<IntValue> getExistentKeyIdsInKeySystem(byte keyUsage) { unsupported(); return null; }
    @Override public void verifyOfflinePin(OfflinePinVerify verify, PinPublicKey key, PinVerifyResult result) { result.setAPDURet((byte) -1); }
    @Override public void display(int line, String text) { }
    @Override public void beep(int milliseconds) { }
    @Override public void setKeyAlgorithm(char algorithm) { }
    @Override public void setEncKeyFormat(int format) { }
}
