// Stand-in for a data type of the POS device service (com.usdk.apiservice, the device SDK no
// registry serves): the members this project calls. Not the maker's code.
package com.usdk.apiservice.aidl.data;

public class ApduResponse {
    private int aPDURet;
    private byte sW1;
    private byte sW2;

    public ApduResponse(int aPDURet, byte sW1, byte sW2) {
        this.aPDURet = aPDURet;
        this.sW1 = sW1;
        this.sW2 = sW2;
    }

    public int getAPDURet() { return aPDURet; }

    public byte getSW1() { return sW1; }

    public byte getSW2() { return sW2; }
}
