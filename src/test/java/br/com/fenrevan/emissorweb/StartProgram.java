package br.com.fenrevan.emissorweb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import acquirer.StandInAcquirer;
import appserver.StandInAppServer;
import asaas.StandInAsaas;
import remote.StandInRemote;
import stone.SdkBoot;
import keystore.AndroidKeyStoreStandIn;
import br.com.calnolio.pay.core.PAL;
import br.com.calnolio.selvetix.hal.api.provider.AutoProvider;
import pinpad.PinpadStandIn;
import pinpad.StandInDeviceProvider;
import stone.application.StoneStart;
import stone.utils.Stone;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The program's start under Robolectric, its host here (README: "Start"): the launcher from the manifest is
 * created, hands on, and the screen it hands on to is printed and saved as target/start-screen.png.
 * Run by name only (-Dtest=StartProgram); it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        // The host's part: the device's key store and POS service, and the servers the app reaches. With the HAL
        // provider setting naming the stand-in's (README: "Start"), a device with a serial pinpad and no POS service:
        // the pinpad stand-in answers at the far end of its Bluetooth link.
        AndroidKeyStoreStandIn.install();
        // Any other value of the property, or none, binds the POS device service instead.
        PinpadStandIn pinpad = StandInDeviceProvider.class.getName().equals(System.getProperty(AutoProvider.PROVIDER_PROPERTY))
                ? new PinpadStandIn() : null;
        if (pinpad == null) {
            SdkBoot.INSTANCE.bindDevice();
        } else {
            SdkBoot.INSTANCE.linkSerialPinpad(pinpad);
        }
        StandInAcquirer acquirer = StandInAcquirer.start(StandInAcquirer.DEFAULT_PORT);
        StandInRemote remote = StandInRemote.start(StandInRemote.DEFAULT_PORT);
        StandInAsaas asaas = new StandInAsaas(StandInAsaas.DEFAULT_PORT);
        StandInAppServer appServer = new StandInAppServer(StandInAppServer.DEFAULT_PORT);
        System.out.println("Stand-ins on 127.0.0.1: acquirer " + StandInAcquirer.DEFAULT_PORT + ", e-mail and version "
                + StandInRemote.DEFAULT_PORT + ", Asaas " + StandInAsaas.DEFAULT_PORT
                + ", app server (card logs) " + StandInAppServer.DEFAULT_PORT + (pinpad == null ? "; POS device service bound"
                : "; no POS device service, pinpad stand-in at " + StandInDeviceProvider.ADDRESS + " over Bluetooth"));
        // Set before the launcher runs, so the SDK's start result is printed whenever it arrives.
        StoneStart.INSTANCE.setSDKStartupListener(new StoneStart.OnInitializeListener() {
            @Override
            public void onSuccess() {
                System.out.println("SDK started");
            }

            @Override
            public void onError() {
                System.out.println("SDK start failed");
            }
        });

        // Asks the package manager for this package's launcher activities and uses the first
        // match.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        Class<?> launcher = Class.forName(launchers.get(0).activityInfo.name);
        System.out.println("Launcher: " + launcher.getName());

        // setup() creates, starts and resumes each screen. Any activity it starts is taken from
        // its shadow and built the same way, so the loop ends on the first screen that starts
        // nothing further.
        Activity screen = Robolectric.buildActivity(launcher.asSubclass(Activity.class), main).setup().get();
        Intent next;
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            System.out.println(screen.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }

        // Idles the main looper every 10 ms, for up to 10 s, while the SDK starts. The outcome is
        // printed, not asserted.
        for (long end = System.currentTimeMillis() + 10_000; !Stone.isInitialized() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("SDK initialized: " + Stone.isInitialized() + ", device: " + PAL.INSTANCE.isInitialized());
        if (pinpad != null) {
            // PAL's payment provider asks the device wrapper for its pinpad: the HAL adapter's opens over the link.
            PAL.INSTANCE.getPaymentProvider();
            System.out.println(pinpad.getSeen().contains("OPN") ? "PAL started on the HAL adapter: its pinpad opened at "
                    + StandInDeviceProvider.ADDRESS + " over Bluetooth" : "PAL did not reach the serial pinpad");
        }

        View root = screen.getWindow().getDecorView();
        System.out.println("Screen " + screen.getClass().getSimpleName() + " shows:");
        print(root);

        // Measures, lays out and draws the window at a fixed 480 by 800 size into a bitmap of the
        // same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so the file goes into the target folder under the working
        // directory. Opening the stream fails if that folder does not exist.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        acquirer.stop();
        remote.stop();
        asaas.stop();
        appServer.stop();
    }

    /**
     * Prints the non-empty text of every visible text view, depth first. A view that is not
     * visible is skipped along with its whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
