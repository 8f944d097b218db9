// Stand-in for a data type of the POS device service (com.usdk.apiservice, the device SDK no
// registry serves): the members this project calls. Not the maker's code.
package com.usdk.apiservice.aidl.pinpad;

public class PinVerifyResult {
    private byte sW1;
    private byte sW2;
    private byte aPDURet;

    public PinVerifyResult() {
    }

    public byte getSW1() { return sW1; }

    public void setSW1(byte sW1) { this.sW1 = sW1; }

    public byte getSW2() { return sW2; }

    public void setSW2(byte sW2) { this.sW2 = sW2; }

    public byte getAPDURet() { return aPDURet; }

    public void setAPDURet(byte aPDURet) { this.aPDURet = aPDURet; }
}
