package br.com.calnolio.selvetix.ingenico.emvlib.util;

import android.os.RemoteException;

import br.com.calnolio.selvetix.ingenico.emvlib.IngenicoEmv;

import com.usdk.apiservice.aidl.magreader.OnSwipeListener;

/**
 * The service's magnetic stripe reader, looked up on each call so a reconnected service is used.
 */
public class MagReader {
    private static final MagReader INSTANCE = new MagReader();

    private MagReader() {
    }

    public static MagReader getInstance() {
        return INSTANCE;
    }

    public void searchCard(int timeoutSeconds, OnSwipeListener listener) throws RemoteException {
        IngenicoEmv.getDeviceService().getMagReader().searchCard(timeoutSeconds, listener);
    }

    public void stopSearch() throws RemoteException {
        IngenicoEmv.getDeviceService().getMagReader().stopSearch();
    }
}
