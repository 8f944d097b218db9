// Stand-in for a data type of the POS device service (com.usdk.apiservice, the device SDK no
// registry serves): the members this project calls. Not the maker's code.
package com.usdk.apiservice.aidl.emv;

public class TransData {
    private byte aCType;
    private byte cVM;
    private byte flowType;
    private byte[] pAN;
    private byte[] expiry;
    private byte[] tLVData;

    public TransData(byte aCType, byte cVM, byte flowType, byte[] pAN, byte[] expiry, byte[] tLVData) {
        this.aCType = aCType;
        this.cVM = cVM;
        this.flowType = flowType;
        this.pAN = pAN;
        this.expiry = expiry;
        this.tLVData = tLVData;
    }

    public byte getACType() { return aCType; }

    public byte getCVM() { return cVM; }

    public byte getFlowType() { return flowType; }

    public byte[] getPAN() { return pAN; }

    public byte[] getExpiry() { return expiry; }

    public byte[] getTLVData() { return tLVData; }
}
