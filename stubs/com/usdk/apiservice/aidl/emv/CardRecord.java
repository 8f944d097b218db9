// Stand-in for a data type of the POS device service (com.usdk.apiservice, the device SDK no
// registry serves): the members this project calls. Not the maker's code.
package com.usdk.apiservice.aidl.emv;

public class CardRecord {
    private byte flowType;
    private byte[] pan;
    private byte[] aID;
    private byte pubKIndex;

    public CardRecord(byte flowType, byte[] pan, byte[] aID, byte pubKIndex) {
        this.flowType = flowType;
        this.pan = pan;
        this.aID = aID;
        this.pubKIndex = pubKIndex;
    }

    public byte getFlowType() { return flowType; }

    public byte[] getPan() { return pan; }

    public byte[] getAID() { return aID; }

    public byte getPubKIndex() { return pubKIndex; }
}
