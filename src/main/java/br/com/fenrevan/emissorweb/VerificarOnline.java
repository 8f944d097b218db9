/*
 * Reports whether the device has an active network that is connected, asking the system
 * connectivity service.
 */
package br.com.fenrevan.emissorweb;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Objects;

public class VerificarOnline {
    public boolean isOnline(Context mContext) {
        //CHECA SE O APARELHO ESTA ONLINE
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this gives null, and the method returns false instead of failing.
        NetworkInfo ni = Objects.requireNonNull(cm).getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }
}
