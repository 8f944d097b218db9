// Stand-in for the POS device service (com.usdk.apiservice): the receipt printer, which keeps what
// it is given and reports its status. Not the maker's code.
package com.usdk.apiservice.standin;

import android.os.RemoteException;

import com.usdk.apiservice.aidl.printer.OnPrintListener;
import com.usdk.apiservice.aidl.printer.UPrinter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Text and images go to the page; startPrint moves the page to printed and reports onFinish, or
 * onError with the status when the status is not 0 (for example 240, out of paper).
 */
public class StandInPrinter extends UPrinter.Stub {
    public volatile int status;
    public final List<Object> page = new CopyOnWriteArrayList<>();
    public final List<Object> printed = new CopyOnWriteArrayList<>();

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void addText(int align, String text) {
        page.add(text);
    }

    @Override
    public void addImage(int align, byte[] image) {
        page.add(image);
    }

    @Override
    public void addBarCode(int align, int width, int height, String code) {
        page.add(code);
    }

    @Override
    public void addQrCode(int align, int width, int height, String code) {
        page.add(code);
    }

    @Override
    public void addBmpImage(int align, int width, byte[] image) {
        page.add(image);
    }

    @Override
    public void addBmpPath(int align, int width, String path) {
        page.add(path);
    }

    @Override
    public void startPrint(OnPrintListener listener) throws RemoteException {
        if (status != 0) {
            listener.onError(status);
            return;
        }
        printed.addAll(page);
        page.clear();
        listener.onFinish();
    }

    @Override public void setPrnGray(int gray) { }
    @Override public void feedLine(int lines) { }
    @Override public void feedPix(int pixels) { }
    @Override public void setAscSize(int size) { }
    @Override public void setAscScale(int scale) { }
    @Override public void setHzSize(int size) { }
    @Override public void setHzScale(int scale) { }
    @Override public void setXSpace(int space) { }
    @Override public void setYSpace(int space) { }
}
