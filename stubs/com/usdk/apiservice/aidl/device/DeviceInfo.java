// Stand-in for a data type of the POS device service (com.usdk.apiservice, the device SDK no
// registry serves): the members this project calls. Not the maker's code.
package com.usdk.apiservice.aidl.device;

public class DeviceInfo {
    private int mode;
    private String model;
    private String serialNo;

    public DeviceInfo(int mode, String model, String serialNo) {
        this.mode = mode;
        this.model = model;
        this.serialNo = serialNo;
    }

    public int getMode() { return mode; }

    public String getModel() { return model; }

    public String getSerialNo() { return serialNo; }
}
