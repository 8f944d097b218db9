// Stand-in for a data type of the POS device service (com.usdk.apiservice, the device SDK no
// registry serves): the members this project calls. Not the maker's code.
package com.usdk.apiservice.aidl.emv;

public class CVMMethod {
    private byte cVM;
    private byte pINTimes;

    public CVMMethod(byte cVM, byte pINTimes) {
        this.cVM = cVM;
        this.pINTimes = pINTimes;
    }

    public byte getCVM() { return cVM; }

    public byte getPINTimes() { return pINTimes; }
}
