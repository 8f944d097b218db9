/*
 * Shows the payment value and checks one Pix charge. onCreate starts a worker thread, because
 * Android forbids network calls on the main thread. verificarPagamento asks consultarStatus for
 * the charge status. On "RECEIVED" or "CONFIRMED" it sets the entry's status_pix to "0" through
 * DatabaseHelper.confirmarPix. It then posts one of three messages back to the UI thread.
 */
package br.com.fenrevan.emissorweb;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Checks at Asaas whether the Pix charge of a payment entry (extras idPagamento, apiKey) was paid;
 * if so the entry (extra idLisForPag) no longer waits for it.
 */
public class Pix extends AppCompatActivity {
    /** The Asaas API; a setting, pointed at this machine. */
    public static String urlAsaas = "http://127.0.0.1:8090/api/v3/";

    /**
     * Written only on the UI thread, through runOnUiThread.
     */
    TextView txtStatusPix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pix);
        ((TextView) findViewById(R.id.txtValorPix)).setText(getIntent().getStringExtra("valor"));
        txtStatusPix = findViewById(R.id.txtStatusPix);
        txtStatusPix.setText("Verificando pagamento...");

        String idLisForPag = getIntent().getStringExtra("idLisForPag");
        String apiKey = getIntent().getStringExtra("apiKey");
        String idPagamento = getIntent().getStringExtra("idPagamento");
        new Thread(() -> verificarPagamento(idLisForPag, apiKey, idPagamento)).start();
    }

    private void verificarPagamento(String idLisForPag, String apiKey, String idPagamento) {
        String status;
        try {
            status = consultarStatus(apiKey, idPagamento);
        } catch (IOException | RuntimeException e) {
            status = null;
        }
        // Any other status, such as "PENDING", leaves the entry waiting.
        boolean pago = "RECEIVED".equals(status) || "CONFIRMED".equals(status);
        if (pago) {
            new DatabaseHelper(this).confirmarPix(idLisForPag);
        }
        String msg = pago ? "Pagamento confirmado!"
                : status == null ? "Não foi possível verificar o pagamento." : "Aguardando pagamento.";
        // Views may only be touched on the UI thread.
        runOnUiThread(() -> txtStatusPix.setText(msg));
    }

    private String consultarStatus(String apiKey, String idPagamento) throws IOException {
        // An idPagamento of "abc" requests urlAsaas + "payments/abc".
        HttpURLConnection con = (HttpURLConnection) new URL(urlAsaas + "payments/" + idPagamento).openConnection();
        con.setRequestProperty("access_token", apiKey);
        // getInputStream throws IOException on an HTTP error status, so an unknown charge also
        // ends as a null status.
        try (Reader corpo = new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(corpo).getAsJsonObject().get("status").getAsString();
        } finally {
            // Runs whether the read succeeds or fails.
            con.disconnect();
        }
    }
}
