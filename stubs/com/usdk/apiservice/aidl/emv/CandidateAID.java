// Stand-in for a data type of the POS device service (com.usdk.apiservice, the device SDK no
// registry serves): the members this project calls. Not the maker's code.
package com.usdk.apiservice.aidl.emv;

public class CandidateAID {
    private byte[] aID;
    private byte[] appLabel;
    private byte[] aPN;
    private byte issCTIndex;

    public CandidateAID(byte[] aID, byte[] appLabel, byte[] aPN, byte issCTIndex) {
        this.aID = aID;
        this.appLabel = appLabel;
        this.aPN = aPN;
        this.issCTIndex = issCTIndex;
    }

    public byte[] getAID() { return aID; }

    public byte[] getAppLabel() { return appLabel; }

    public byte[] getAPN() { return aPN; }

    public byte getIssCTIndex() { return issCTIndex; }
}
