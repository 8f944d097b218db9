// Stand-in for a data type of the POS device service (com.usdk.apiservice, the device SDK no
// registry serves): the members this project calls. Not the maker's code.
package com.usdk.apiservice.aidl.emv;

public class CAPublicKey {
    private byte[] rid;
    private byte index;
    private byte[] mod;
    private byte[] exp;
    private byte[] expDate;
    private byte hashFlag;
    private byte[] hash;

    public CAPublicKey() {
    }

    public byte[] getRid() { return rid; }

    public void setRid(byte[] rid) { this.rid = rid; }

    public byte getIndex() { return index; }

    public void setIndex(byte index) { this.index = index; }

    public byte[] getMod() { return mod; }

    public void setMod(byte[] mod) { this.mod = mod; }

    public byte[] getExp() { return exp; }

    public void setExp(byte[] exp) { this.exp = exp; }

    public byte[] getExpDate() { return expDate; }

    public void setExpDate(byte[] expDate) { this.expDate = expDate; }

    public byte getHashFlag() { return hashFlag; }

    public void setHashFlag(byte hashFlag) { this.hashFlag = hashFlag; }

    public byte[] getHash() { return hash; }

    public void setHash(byte[] hash) { this.hash = hash; }
}
