// Stand-in for the POS device service (com.usdk.apiservice, the device SDK no registry serves):
// the members this project calls, as a local binder interface. Not the maker's code.
package com.usdk.apiservice.aidl.printer;

public interface UPrinter extends android.os.IInterface {
    int getStatus() throws android.os.RemoteException;
    void setPrnGray(int gray) throws android.os.RemoteException;
    void addText(int align, String text) throws android.os.RemoteException;
    void addImage(int align, byte[] image) throws android.os.RemoteException;
    void addBarCode(int align, int width, int height, String code) throws android.os.RemoteException;
    void addQrCode(int align, int width, int height, String code) throws android.os.RemoteException;
    void addBmpImage(int align, int width, byte[] image) throws android.os.RemoteException;
    void addBmpPath(int align, int width, String path) throws android.os.RemoteException;
    void feedLine(int lines) throws android.os.RemoteException;
    void feedPix(int pixels) throws android.os.RemoteException;
    void startPrint(OnPrintListener listener) throws android.os.RemoteException;
    void setAscSize(int size) throws android.os.RemoteException;
    void setAscScale(int scale) throws android.os.RemoteException;
    void setHzSize(int size) throws android.os.RemoteException;
    void setHzScale(int scale) throws android.os.RemoteException;
    void setXSpace(int space) throws android.os.RemoteException;
    void setYSpace(int space) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements UPrinter {
        static final String DESCRIPTOR = "com.usdk.apiservice.aidl.printer.UPrinter";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public android.os.IBinder asBinder() { return this; }

        /**
         * Returns null for any binder whose interface lives in another process, where an
         * AIDL-generated Stub would wrap that binder in a Proxy; here only a Stub in this process
         * comes back.
         */
        public static UPrinter asInterface(android.os.IBinder binder) {
            return binder == null ? null : (UPrinter) binder.queryLocalInterface(DESCRIPTOR);
        }
    }
}
