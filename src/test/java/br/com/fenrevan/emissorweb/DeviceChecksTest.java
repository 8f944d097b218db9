/*
 * Checks two device helpers against Robolectric shadows. VerificarOnline.isOnline follows the
 * connectivity manager's active network info. AtivarDesativarBluetooth turns the default Bluetooth
 * adapter on and off.
 */
package br.com.fenrevan.emissorweb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceChecksTest {

    @Test
    public void isOnlineFollowsTheActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A connected Wi-Fi network set as the active one must count as online.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(new VerificarOnline().isOnline(context));

        // With no active network info at all, isOnline must answer false rather than throw.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(new VerificarOnline().isOnline(context));
    }

    @Test
    public void bluetoothIsSwitchedOnAndOff() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        AtivarDesativarBluetooth bluetooth = new AtivarDesativarBluetooth();

        // The adapter starts off, so enableBT has a real change to make, and disableBT then undoes
        // it.
        shadowOf(adapter).setEnabled(false);
        bluetooth.enableBT();
        assertTrue(adapter.isEnabled());

        bluetooth.disableBT();
        assertFalse(adapter.isEnabled());
    }
}
