/*
 * Ends a run with three buttons on the screen from activity_app_finalizado. Close finishes this
 * activity. New shipment opens Sincronizar and finishes this one. Reset stores "reset" = true in
 * the private "preferencias" preferences and starts SplashScreen in a fresh task.
 */
package br.com.fenrevan.emissorweb;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class AppFinalizado extends AppCompatActivity {

    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_finalizado);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Assigned in onCreate before any listener is registered, so the reset lambda always sees
        // a non-null prefs.
        prefs = getSharedPreferences("preferencias", MODE_PRIVATE);

        Button btnFecharApp = findViewById(R.id.btnFecharApp);
        btnFecharApp.setOnClickListener(v -> finish());

        Button btnReiniciar = findViewById(R.id.btnNovaRemessa);
        btnReiniciar.setOnClickListener(v->{
            Intent telaLoja = new Intent(getBaseContext(), Sincronizar.class);
            telaLoja.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(telaLoja);
            finish();
        });

        //Tratamento do botão de RESET do app - configura a preferencia de reset
        //para true e reinicia a splashscreen

        View btnResetApp = findViewById(R.id.btnResetApp);
        btnResetApp.setOnClickListener(view -> {
            // apply() writes to disk in the background, but the value is already in memory when
            // SplashScreen reads the preferences.
            prefs.edit().putBoolean("reset", true).apply();
            Intent idSplash = new Intent(this, SplashScreen.class);
            // CLEAR_TASK together with NEW_TASK empties the current task, which also removes this
            // activity without calling finish().
            idSplash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(idSplash);
        });

    }

}
