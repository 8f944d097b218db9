/*
 * Drives the app's start and end screens under Robolectric and checks how they hand over to each
 * other, using the "preferencias" shared preferences and the database. The "reset" flag links the
 * two screens. The end screen's reset button sets the flag and opens the splash screen. The splash
 * screen clears the flag, empties the unidades table and starts Sincronizar.
 */
package br.com.fenrevan.emissorweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("preferencias", Context.MODE_PRIVATE);
    }

    @Test
    public void splashResetsTheDataAndHandsOnToSincronizar() {
        // commit() writes synchronously, so the flag is stored before the splash screen reads it
        // during setup().
        prefs().edit().putBoolean("reset", true).commit();
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.getWritableDatabase().execSQL("INSERT INTO unidades (codloja) VALUES ('123')");

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Sincronizar.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The default passed here is true, so the assertion passes only when the splash screen
        // stored false, not merely when the key is absent.
        assertFalse(prefs().getBoolean("reset", true));
        assertTrue(db.getUnidades().isEmpty());
    }

    @Test
    public void appFinalizadoButtons() {
        ActivityController<AppFinalizado> controller = Robolectric.buildActivity(AppFinalizado.class).setup();
        AppFinalizado screen = controller.get();

        screen.findViewById(R.id.btnResetApp).performClick();
        assertTrue(prefs().getBoolean("reset", false));
        assertEquals(SplashScreen.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(screen.isFinishing());

        // getNextStartedActivity removes the intent it returns, so this second call sees the
        // intent from btnNovaRemessa rather than the SplashScreen intent from the reset button.
        screen.findViewById(R.id.btnNovaRemessa).performClick();
        assertEquals(Sincronizar.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closeButtonFinishes() {
        AppFinalizado screen = Robolectric.buildActivity(AppFinalizado.class).setup().get();
        screen.findViewById(R.id.btnFecharApp).performClick();
        assertTrue(screen.isFinishing());
    }
}
