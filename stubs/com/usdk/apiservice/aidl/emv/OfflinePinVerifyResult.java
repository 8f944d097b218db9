// Stand-in for a data type of the POS device service (com.usdk.apiservice, the device SDK no
// registry serves): the members this project calls. Not the maker's code.
package com.usdk.apiservice.aidl.emv;

public class OfflinePinVerifyResult {
    private int result;

    public OfflinePinVerifyResult() {
    }

    public int getResult() { return result; }

    public void setResult(int result) { this.result = result; }

    private byte sw1;
    private byte sw2;

    public void setSW(byte sw1, byte sw2) { this.sw1 = sw1; this.sw2 = sw2; }
}
