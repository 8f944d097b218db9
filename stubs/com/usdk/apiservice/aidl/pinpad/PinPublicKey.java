// Stand-in for a data type of the POS device service (com.usdk.apiservice, the device SDK no
// registry serves): the members this project calls. Not the maker's code.
package com.usdk.apiservice.aidl.pinpad;

public class PinPublicKey {
    private byte[] rid;
    private byte index;
    private byte[] mod;
    private byte[] exp;
    private byte[] expiredDate;
    private byte hasHash;
    private byte[] hash;

    public PinPublicKey() {
    }

    public byte[] getRid() { return rid; }

    public void setRid(byte[] rid) { this.rid = rid; }

    public byte getIndex() { return index; }

    public void setIndex(byte index) { this.index = index; }

    public byte[] getMod() { return mod; }

    public void setMod(byte[] mod) { this.mod = mod; }

    public byte[] getExp() { return exp; }

    public void setExp(byte[] exp) { this.exp = exp; }

    public byte[] getExpiredDate() { return expiredDate; }

    public void setExpiredDate(byte[] expiredDate) { this.expiredDate = expiredDate; }

    public byte getHasHash() { return hasHash; }

    public void setHasHash(byte hasHash) { this.hasHash = hasHash; }

    public byte[] getHash() { return hash; }

    public void setHash(byte[] hash) { this.hash = hash; }
}
