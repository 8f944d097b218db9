// Stand-in for a data type of the POS device service (com.usdk.apiservice, the device SDK no
// registry serves): the members this project calls. Not the maker's code.
package com.usdk.apiservice.aidl.emv;

public class FinalData {
    private byte kernelID;
    private byte[] aID;

    public FinalData(byte kernelID, byte[] aID) {
        this.kernelID = kernelID;
        this.aID = aID;
    }

    public byte getKernelID() { return kernelID; }

    public byte[] getAID() { return aID; }
}
