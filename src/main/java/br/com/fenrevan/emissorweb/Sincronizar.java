package br.com.fenrevan.emissorweb;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The screen that starts a new batch ("Nova remessa"). */
public class Sincronizar extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sincronizar);
    }
}
