// Stand-in for a data type of the POS device service (com.usdk.apiservice, the device SDK no
// registry serves): the members this project calls. Not the maker's code.
package com.usdk.apiservice.aidl.pinpad;

public class OfflinePinVerify {
    private byte mode;
    private int keyId;
    private byte format;
    private byte[] pinBuffer;

    public OfflinePinVerify(byte mode, int keyId, byte format, byte[] pinBuffer) {
        this.mode = mode;
        this.keyId = keyId;
        this.format = format;
        this.pinBuffer = pinBuffer;
    }

    public byte getMode() { return mode; }

    public int getKeyId() { return keyId; }

    public byte getFormat() { return format; }

    public byte[] getPinBuffer() { return pinBuffer; }
}
