/*
 * Checks the payment-entry list on the order edit screen. abrirPedido writes a unit, order 7 and
 * its payment entries into the database, opens EditarPedido for that order and takes the adapter
 * from rvFinanceiro. linha then binds a fresh row for a position. Tests click rows or delete
 * buttons and read the screen's static total views, the database, toasts and started intents.
 * Deletes that reach the card acquirer answer off the main thread, so excluir polls for their
 * outcome.
 */
package br.com.fenrevan.emissorweb.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import br.com.fenrevan.emissorweb.DatabaseHelper;
import br.com.fenrevan.emissorweb.EditarPedido;
import br.com.fenrevan.emissorweb.Pix;
import br.com.fenrevan.emissorweb.R;

import acquirer.StandInAcquirer;
import br.com.calnolio.sdk.android.StandIn;
import stone.SdkBoot;
import stone.application.enums.TransactionStatusEnum;
import stone.application.enums.TypeOfTransactionEnum;
import stone.database.transaction.TransactionObject;
import stone.providers.ProviderDependencies;
import stone.repository.transaction.TransactionRepository;

@RunWith(RobolectricTestRunner.class)
public class FormasPagamentoEditarPedidosAdapterTest {

    private EditarPedido tela;
    private FormasPagamentoEditarPedidosAdapter adapter;

    /** Order 7 of the given total with the entries {id_forma_pagamento, valor, status_pix, id_cobranca_pix[, codigo_autorizacao]}. */
    private void abrirPedido(String codloja, String total, String[]... formas) {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // The unit row takes codloja plus 'chave' and 'cus_1', which the Pix test later finds in
        // the started intent as apiKey and cliCob.
        db.getWritableDatabase().execSQL("INSERT INTO unidades VALUES (?, 'chave', 'cus_1')", new Object[]{codloja});
        db.getWritableDatabase().execSQL("INSERT INTO pedidos VALUES ('7', ?)", new Object[]{total});
        for (String[] f : formas) {
            // Arrays.copyOf(f, 5) pads a four-value entry with null. For example, {"3", "10.00",
            // "0", ""} is stored with a null codigo_autorizacao.
            db.getWritableDatabase().execSQL("INSERT INTO formas_pagamento_pedido (id_pedido, id_forma_pagamento, valor,"
                    + " status_pix, id_cobranca_pix, codigo_autorizacao) VALUES ('7', ?, ?, ?, ?, ?)", Arrays.copyOf(f, 5));
        }
        tela = Robolectric.buildActivity(EditarPedido.class, new Intent().putExtra("pedido", "7")).setup().get();
        adapter = (FormasPagamentoEditarPedidosAdapter) ((RecyclerView) tela.findViewById(R.id.rvFinanceiro)).getAdapter();
    }

    private FormasPagamentoEditarPedidosAdapter.ViewHolder linha(int posicao) {
        // Each call builds a new holder under a throwaway FrameLayout parent and binds it to the
        // adapter's current data, so a row taken after a delete reflects the list as it is then.
        FormasPagamentoEditarPedidosAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(tela), 0);
        adapter.onBindViewHolder(holder, posicao);
        return holder;
    }

    @Test
    public void bindsTheEntriesAndOnlyAPendingPixRowIsClickable() {
        // Form 1 is a plain 50.00 entry. Form 17 is a 30.00 entry with status_pix 1 and charge id
        // pay_1, expected at position 1 as a Pix row with no delete button that opens on click.
        abrirPedido("", "100.00", new String[]{"1", "50.00", "0", ""}, new String[]{"17", "30.00", "1", "pay_1"});
        assertEquals(2, adapter.getItemCount());

        FormasPagamentoEditarPedidosAdapter.ViewHolder holder = linha(1);
        assertEquals("PAGAMENTO INSTANTÂNEO (PIX)", holder.txtFormaPagamento.getText().toString());
        assertEquals("30,00", holder.txtFinanceiro.getText().toString());
        assertEquals(View.GONE, holder.btnExcluirFinanceiro.getVisibility());
        assertTrue(holder.llFormPg.hasOnClickListeners());

        // The same holder recycled for a plain entry
        adapter.onBindViewHolder(holder, 0);
        // Rebinding must drop the click listener that the Pix row set, or a recycled plain row
        // would still react to clicks.
        assertEquals("DINHEIRO", holder.txtFormaPagamento.getText().toString());
        assertEquals("50,00", holder.txtFinanceiro.getText().toString());
        assertEquals(View.VISIBLE, holder.btnExcluirFinanceiro.getVisibility());
        assertFalse(holder.llFormPg.hasOnClickListeners());
    }

    @Test
    public void deleteRefusesStoneCardsAndAsaasPixElseUpdatesTheTotals() {
        // With codloja 123 the entries sum to 20 + 30 + 90 + 10 = 150 against a 100.00 order
        // total. Rows 0 and 1 (forms 3 and 17) are the ones whose delete is refused.
        abrirPedido("123", "100.00", new String[]{"3", "20.00", "0", ""}, new String[]{"17", "30.00", "0", ""},
                new String[]{"1", "90.00", "0", ""}, new String[]{"1", "10.00", "0", ""});

        for (int posicao = 0; posicao < 2; posicao++) {
            linha(posicao).btnExcluirFinanceiro.performClick();
            assertEquals("Não é possível excluir esta forma de pagamento!", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(4, adapter.getItemCount());

        // Deleting the 10.00 row leaves 20 + 30 + 90 = 140 in entries, above the 100.00 total, so
        // the remaining amount reads 0,00 and the total background takes the erro colour.
        linha(3).btnExcluirFinanceiro.performClick();
        assertEquals("140,00", EditarPedido.txtTotalItemFinanceiro.getText().toString());
        assertEquals("0,00", EditarPedido.txtValorFormaPagamento.getText().toString());
        assertEquals(ContextCompat.getColor(tela, R.color.erro), ((ColorDrawable) EditarPedido.bgTotal.getBackground()).getColor());

        // Deleting the 90.00 row leaves 20 + 30 = 50, so 100 − 50 = 50 remains and the background
        // colour returns to 0. The row is also gone from the database, not only from the list.
        linha(2).btnExcluirFinanceiro.performClick();
        assertEquals(2, adapter.getItemCount());
        assertEquals(2, new DatabaseHelper(tela).getFormasPagamentoPedido("7").size());
        assertEquals("50,00", EditarPedido.txtTotalItemFinanceiro.getText().toString());
        assertEquals("50,00", EditarPedido.txtValorFormaPagamento.getText().toString());
        assertEquals(0, ((ColorDrawable) EditarPedido.bgTotal.getBackground()).getColor());
    }

    @Test
    public void pixDialogOpensPixWithTheEntry() {
        abrirPedido("", "100.00", new String[]{"17", "30.00", "1", "pay_1"});
        linha(0).llFormPg.performClick();

        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets any work the positive button posted run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent pix = shadowOf(tela).getNextStartedActivity();
        assertEquals(Pix.class.getName(), pix.getComponent().getClassName());
        assertEquals("1", pix.getStringExtra("idLisForPag"));
        assertEquals("R$ 30,00", pix.getStringExtra("valor"));
        assertEquals("chave", pix.getStringExtra("apiKey"));
        assertEquals("cus_1", pix.getStringExtra("cliCob"));
        assertEquals("7", pix.getStringExtra("pedido"));
        assertEquals("17", pix.getStringExtra("idForPagPix"));
        assertEquals("pay_1", pix.getStringExtra("idPagamento"));
    }

    @Test
    public void deletingACardEntryCancelsItsPaymentAtTheAcquirerElseKeepsIt() throws Exception {
        // reset clears the process-wide SDK state an earlier test may have left. init(true) then
        // installs the key store, runs the SDK start on a worker thread and drains the main
        // looper.
        SdkBoot.INSTANCE.reset();
        SdkBoot.INSTANCE.init(true);
        StandInAcquirer acquirer = StandIn.start();
        try {
            TransactionObject tx = new TransactionObject();
            tx.setAmount("2000");
            tx.setAcquirerTransactionKey(StandIn.approvedPayment("2000", true, null).getAcquirerTransactionKey());
            tx.setInitiatorTransactionKey("ITK-1");
            tx.setAuthorizationCode("AUTH-1");
            tx.setTypeOfTransaction(TypeOfTransactionEnum.CREDIT);
            tx.setTransactionStatus(TransactionStatusEnum.APPROVED);
            tx.setUserModel(SdkBoot.INSTANCE.userModel("111111111"));
            TransactionRepository repository = ProviderDependencies.transactionRepository();
            // onWorker submits the block to a new single-thread executor and blocks on get(), so
            // the transaction is stored and authorized before the order screen opens.
            SdkBoot.INSTANCE.onWorker(() -> { repository.create(tx); repository.authorize(tx); return null; });
            // Entry 0 carries AUTH-1, the stored transaction's authorization code. Entry 1 carries
            // a code that no transaction has. Entry 2 is a form-3 entry with no code, and entry 3
            // is a plain 40.00 payment.
            abrirPedido("", "100.00", new String[]{"3", "20.00", "0", "", "AUTH-1"},
                    new String[]{"4", "30.00", "0", "", "SEM-TRANSACAO"}, new String[]{"3", "10.00", "0", ""},
                    new String[]{"1", "40.00", "0", ""});

            // A card entry without an authorization code is deleted at once, locally.
            linha(2).btnExcluirFinanceiro.performClick();
            assertEquals(3, adapter.getItemCount());

            excluir(1);
            assertEquals("Ocorreu um erro no cancelamento da transacao", ShadowToast.getTextOfLatestToast());
            assertEquals(3, adapter.getItemCount());

            // Cancelling AUTH-1 succeeds, leaving 30 + 40 = 70 in entries and 100 − 70 = 30
            // remaining. The transaction, read again on a worker, must now be CANCELLED.
            excluir(0);
            assertEquals(2, adapter.getItemCount());
            assertEquals("70,00", EditarPedido.txtTotalItemFinanceiro.getText().toString());
            assertEquals("30,00", EditarPedido.txtValorFormaPagamento.getText().toString());
            assertEquals(TransactionStatusEnum.CANCELLED,
                    SdkBoot.INSTANCE.onWorker(() -> repository.findTransactionById(tx.getIdFromBase())).getTransactionStatus());
        } finally {
            acquirer.stop();
            SdkBoot.INSTANCE.reset();
        }
    }

    /** Taps the row's delete button and waits for the acquirer's answer (a toast or the row gone). */
    private void excluir(int posicao) throws InterruptedException {
        int toasts = ShadowToast.shownToastCount();
        int linhas = adapter.getItemCount();
        linha(posicao).btnExcluirFinanceiro.performClick();
        // The wait ends when a new toast appears, when the row count changes, or after 20 seconds.
        // A timeout does not fail here; the caller's assertions do.
        long prazo = System.currentTimeMillis() + 20_000;
        while (ShadowToast.shownToastCount() == toasts && adapter.getItemCount() == linhas && System.currentTimeMillis() < prazo) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
