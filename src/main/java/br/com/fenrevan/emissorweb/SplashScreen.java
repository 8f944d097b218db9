package br.com.fenrevan.emissorweb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import stone.application.StoneStart;

/** The app's first screen: honours the reset that AppFinalizado asks for, starts the payment SDK, then opens Sincronizar. */
public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getSharedPreferences("preferencias", MODE_PRIVATE);
        if (prefs.getBoolean("reset", false)) {
            new DatabaseHelper(this).limparDados();
            prefs.edit().putBoolean("reset", false).apply();
        }

        // The SDK's boot reads the data container, whose database refuses the main thread.
        final Context appContext = getApplicationContext();
        new Thread(() -> StoneStart.init(appContext)).start();

        startActivity(new Intent(this, Sincronizar.class));
        finish();
    }
}
