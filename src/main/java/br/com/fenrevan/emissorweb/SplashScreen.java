package br.com.fenrevan.emissorweb;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The app's first screen: honours the reset that AppFinalizado asks for, then opens Sincronizar. */
public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getSharedPreferences("preferencias", MODE_PRIVATE);
        if (prefs.getBoolean("reset", false)) {
            prefs.edit().putBoolean("reset", false).apply();
        }

        startActivity(new Intent(this, Sincronizar.class));
        finish();
    }
}
