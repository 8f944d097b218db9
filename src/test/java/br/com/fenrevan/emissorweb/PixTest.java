package br.com.fenrevan.emissorweb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import asaas.StandInAsaas;

@RunWith(RobolectricTestRunner.class)
public class PixTest {

    @Test
    public void aPaidChargeReleasesTheEntry() throws Exception {
        StandInAsaas asaas = new StandInAsaas(0);
        try {
            Pix.urlAsaas = asaas.url();
            String cobranca = asaas.criarCobranca("chave", "30.00");
            DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
            // Stores order 7's payment with method 17, pix status 1 and the new charge id, so the
            // screen has an entry to check and release.
            db.getWritableDatabase().execSQL("INSERT INTO formas_pagamento_pedido (id_pedido, id_forma_pagamento, valor,"
                    + " status_pix, id_cobranca_pix) VALUES ('7', '17', '30.00', '1', ?)", new Object[]{cobranca});

            assertEquals("Aguardando pagamento.", statusShown(cobranca, "chave"));
            assertEquals("1", db.getFormasPagamentoPedido("7").get(0).status_pix);
            // A key other than the one the charge was created with makes the check fail, and the
            // screen shows that.
            assertEquals("Não foi possível verificar o pagamento.", statusShown(cobranca, "outra"));

            asaas.receber(cobranca);
            assertEquals("Pagamento confirmado!", statusShown(cobranca, "chave"));
            // Once the charge is paid, the screen confirms it and the entry's pix status goes from
            // 1 to 0.
            assertEquals("0", db.getFormasPagamentoPedido("7").get(0).status_pix);
        } finally {
            asaas.stop();
        }
    }

    private String statusShown(String cobranca, String apiKey) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Pix.class)
                .putExtra("idLisForPag", "1").putExtra("valor", "R$ 30,00")
                .putExtra("apiKey", apiKey).putExtra("idPagamento", cobranca);
        Pix pix = Robolectric.buildActivity(Pix.class, intent).setup().get();
        TextView status = pix.findViewById(R.id.txtStatusPix);
        long deadline = System.currentTimeMillis() + 10_000;
        // The status starts with "Verificando" while the check runs. The main looper is idled
        // every 10 ms until the text changes or 10 s pass, and whatever text shows then is
        // returned.
        while (status.getText().toString().startsWith("Verificando") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return status.getText().toString();
    }
}
