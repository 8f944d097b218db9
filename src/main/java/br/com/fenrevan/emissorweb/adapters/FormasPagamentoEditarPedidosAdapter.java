/*
 * Lists the payment entries of an order being edited and lets the user remove them, keeping the
 * totals on the edit screen in step. Each bound row shows the payment name and masked amount,
 * paints unpaid Pix entries red, and wires a delete button. Deleting either goes straight to the
 * local database or, for card entries with an authorization code, first cancels the transaction
 * through CancellationProvider and deletes only when that succeeds. After each removal the paid
 * total, the remaining amount and the overpayment highlight on EditarPedido's static views are
 * recomputed.
 */
package br.com.fenrevan.emissorweb.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenrevan.emissorweb.ClassAuxiliar;
import br.com.fenrevan.emissorweb.DatabaseHelper;
import br.com.fenrevan.emissorweb.EditarPedido;
import br.com.fenrevan.emissorweb.Pix;
import br.com.fenrevan.emissorweb.R;
import br.com.fenrevan.emissorweb.domains.FormaPagamentoPedido;
import br.com.fenrevan.emissorweb.domains.Unidades;

import java.math.BigDecimal;
import java.util.ArrayList;

import stone.application.interfaces.StoneCallbackInterface;
import stone.database.transaction.TransactionDAO;
import stone.database.transaction.TransactionObject;
import stone.providers.CancellationProvider;

public class FormasPagamentoEditarPedidosAdapter extends RecyclerView.Adapter<FormasPagamentoEditarPedidosAdapter.ViewHolder> {
    private Context context;
    private ArrayList<FormaPagamentoPedido> elementos;
    private ClassAuxiliar classAuxiliar;
    /**
     * Holds the dialog last built by mostrarMsg.
     */
    AlertDialog alerta;

    //variaveis para enviar para pix activity
    Unidades unidades;
    /**
     * Only the first element is read, in onBindViewHolder, so this list must hold at least one
     * unit or binding throws.
     */
    ArrayList<Unidades> elementosUnidades;
    /**
     * Passed to the database when the paid total is recomputed after a deletion.
     */
    boolean api_asaas = false;

    public FormasPagamentoEditarPedidosAdapter(Context context, ArrayList<FormaPagamentoPedido> itens, ArrayList<Unidades> itensUnidades) {
        this.context = context;
        this.elementos = itens;
        this.elementosUnidades = itensUnidades;
    }

    private Context getContext() {
        return this.context;
    }

    @NonNull
    @Override
    public FormasPagamentoEditarPedidosAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_form_pag_pedidos, parent, false);
        return new FormasPagamentoEditarPedidosAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        FormaPagamentoPedido p = elementos.get(position);
        // excluirItem and the Pix dialog use this helper, and both can only run from a row that
        // has already been bound.
        classAuxiliar = new ClassAuxiliar();

        unidades = elementosUnidades.get(0);
        // A non-empty Asaas key on that first unit sets api_asaas to true.
        if (!unidades.getApi_key_asaas().equalsIgnoreCase("")) {
            api_asaas = true;
        }

        // The background is reset to transparent first, so a recycled holder that showed a red Pix
        // entry does not keep that colour.
        holder.llFormPg.setBackgroundResource(R.color.transparente);

        // Entries tied to a Pix charge (non-empty id_cobranca_pix) get no delete button. The
        // button is made visible first for the same recycling reason.
        holder.btnExcluirFinanceiro.setVisibility(View.VISIBLE);
        if (!p.getId_cobranca_pix().equals("")) {
            holder.btnExcluirFinanceiro.setVisibility(View.GONE);
        }

        // Entries with status_pix "1" are painted red. Tapping them opens the Pix dialog; a recycled
        // holder drops the listener of the entry it showed before.
        holder.llFormPg.setOnClickListener(null);
        holder.llFormPg.setClickable(false);
        if (p.status_pix.equals("1")) {
            holder.llFormPg.setBackgroundResource(R.color.erro);
            holder.llFormPg.setOnClickListener(v -> mostrarMsg(p.id, p.valor, unidades.getApi_key_asaas(),
                    unidades.getCliente_cob_asaas(), p.id_pedido, p.id_forma_pagamento, p.id_cobranca_pix));
        }

        // This name also decides, in the delete handler, whether the entry counts as a card or Pix
        // payment, by a case-insensitive match on the exact labels.
        String nomeFormaPagamento = classAuxiliar.getNomeFormaPagamento(p.getId_forma_pagamento());
        holder.txtFormaPagamento.setText(nomeFormaPagamento);

        // getValor must be a plain decimal string such as "25.90"; BigDecimal throws
        // NumberFormatException on anything else.
        holder.txtFinanceiro.setText(classAuxiliar.maskMoney(new BigDecimal(p.getValor())));

        //evento de click no botao excluir
        holder.btnExcluirFinanceiro.setOnClickListener(view -> {
            String id = p.getId();
            String id_pedido = p.getId_pedido();
            String valor = p.getValor();
            String codigo_autorizacao = p.getCodigo_autorizacao();
            boolean cartao = nomeFormaPagamento.equalsIgnoreCase("CARTAO DE CREDITO") || nomeFormaPagamento.equalsIgnoreCase("CARTAO DE DEBITO");

            // Card entries are refused when the unit has a store code. Pix entries are refused
            // when it has an Asaas key. A card entry with an authorization code is cancelled at
            // the acquirer first (the transaction lookup runs off the main thread, which the
            // data container refuses). Every other entry is deleted locally.
            if (cartao && !unidades.getCodloja().equalsIgnoreCase("")) {
                Toast.makeText(context, "Não é possível excluir esta forma de pagamento!", Toast.LENGTH_SHORT).show();
            } else if (nomeFormaPagamento.equalsIgnoreCase("PAGAMENTO INSTANTÂNEO (PIX)") &&
                    !unidades.getApi_key_asaas().equalsIgnoreCase("")) {
                Toast.makeText(context, "Não é possível excluir esta forma de pagamento!", Toast.LENGTH_SHORT).show();
            } else if (cartao && codigo_autorizacao != null && !codigo_autorizacao.equals("")) {
                new Thread(() -> iniciarTranzacao(codigo_autorizacao, id, id_pedido, valor, position)).start();
            } else {
                _excluirFpg(id, id_pedido, valor, position, api_asaas);
            }
        });
    }

    @Override
    public int getItemCount() {
        return elementos.size();
    }

    /**
     * Only the id is filled in the object given to deleteItemFormPagPedido, and every other field
     * is null. The row is then removed from the list and the adapter is notified.
     */
    public void excluirItem(String id, final String id_pedido, String valor, int position, boolean api_asaas) {
        FormaPagamentoPedido objForPag = new FormaPagamentoPedido(id, null, null,
                null, null, null, null, null,
                null);

        DatabaseHelper db = new DatabaseHelper(context);
        db.deleteItemFormPagPedido(objForPag);
        elementos.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one shift up, so they are refreshed to match their new positions.
        notifyItemRangeChanged(position, elementos.size());

        // With rows left, the paid total is read again from the database for the order. With none,
        // it is set to zero without a query.
        if (elementos.size() != 0) {
            String valorItemFinanceiro = db.getValorTotalFinanceiro(id_pedido, api_asaas);
            EditarPedido.txtTotalItemFinanceiro.setText(classAuxiliar.maskMoney(new BigDecimal(valorItemFinanceiro)));
        } else {
            EditarPedido.txtTotalItemFinanceiro.setText(classAuxiliar.maskMoney(new BigDecimal("0.0")));
        }

        // The remaining amount is worked out from the two totals as shown on screen, read back
        // through converterValores, and written without the money mask.
        String[] obj = new String[2];
        obj[0] = String.valueOf(classAuxiliar.converterValores(EditarPedido.txtTotalFinanceiro.getText().toString()));
        obj[1] = String.valueOf(classAuxiliar.converterValores(EditarPedido.txtTotalItemFinanceiro.getText().toString()));

        String result = String.valueOf(classAuxiliar.subitrair(obj));

        EditarPedido.txtValorFormaPagamento.setText(result);

        // When the paid total exceeds the order total, the summary turns red and the remaining
        // amount shows 0,00 instead of the value just written.
        if (comparar()) {
            EditarPedido.bgTotal.setBackgroundColor(ContextCompat.getColor(context, R.color.erro));
            EditarPedido.txtValorFormaPagamento.setText("0,00");
        } else {
            EditarPedido.bgTotal.setBackgroundColor(ContextCompat.getColor(context, R.color.transparente));
        }

    }

    /**
     * Reads both totals from the screen and returns true only when the paid total is strictly
     * greater. Example: ordered 100.00 and paid 120.00 give compareTo 1 and true. Paid 100.00
     * gives 0 and false, so an exact match is not flagged.
     */
    private boolean comparar() {
        BigDecimal totalPedido = new BigDecimal(String.valueOf(classAuxiliar.converterValores(EditarPedido.txtTotalFinanceiro.getText().toString())));
        BigDecimal totalPago = new BigDecimal(String.valueOf(classAuxiliar.converterValores(EditarPedido.txtTotalItemFinanceiro.getText().toString())));

        if (totalPago.compareTo(totalPedido) == 1) {
            return !totalPedido.toString().equals(totalPago.toString());
        }

        return false;
    }

    int transactionId;

    /**
     * Runs on the worker thread that the delete handler starts. It finds the stored transaction
     * for the authorization code and hands it to cancelarPagamento.
     */
    void iniciarTranzacao(String authorizationCode, String id, String id_pedido, String valor, int position) {
        TransactionObject transaction = new TransactionDAO(context)
                .findTransactionWithAuthorizationCode(authorizationCode);
        cancelarPagamento(transaction, id, id_pedido, valor, position);
    }

    /**
     * The entry is deleted only from onSuccess. On error the row stays and a centred toast is
     * shown, so a card entry whose cancellation failed is not removed.
     */
    private void cancelarPagamento(TransactionObject transaction, final String id, final String id_pedido,
                                   final String valor, final int position) {
        CancellationProvider cancellationProvider = new CancellationProvider(context, transaction);
        cancellationProvider.setConnectionCallback(new StoneCallbackInterface() {
            @Override
            public void onSuccess() {
                _excluirFpg(id, id_pedido, valor, position, api_asaas);
            }

            @Override
            public void onError() {
                toastMsg("Ocorreu um erro no cancelamento da transacao");
            }
        });
        cancellationProvider.execute();
    }

    /**
     * Shared path for the direct delete and the cancellation callback.
     */
    private void _excluirFpg(String id, String id_pedido, String valor, int position, boolean api_asaas) {
        excluirItem(id, id_pedido, valor, position, api_asaas);
    }

    private void toastMsg(String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

    /**
     * Offers two buttons. VERIFICAR PAGAMENTO opens the Pix screen with the entry's data as
     * extras, and Voltar only closes the dialog.
     */
    public void mostrarMsg(String id, String valor, String apiKey, String cliCob, String idPedido,
                           String idForm, String idPagamento) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setIcon(R.drawable.logo_emissor_web);
        builder.setTitle("Pix");
        builder.setMessage("Escolha uma opção para avançar.");
        builder.setPositiveButton("VERIFICAR PAGAMENTO", (dialog, which) -> {
            Intent intent = new Intent(context, Pix.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("idLisForPag", id);
            // The amount is sent already masked, with an "R$ " prefix, rather than as the raw
            // decimal.
            intent.putExtra("valor", "R$ " + classAuxiliar.maskMoney(new BigDecimal(valor)));
            intent.putExtra("apiKey", apiKey);
            intent.putExtra("cliCob", cliCob );
            intent.putExtra("pedido", "" + idPedido);
            intent.putExtra("idForPagPix", idForm);
            intent.putExtra("idPagamento", idPagamento);
            context.startActivity(intent);
        });
        builder.setNeutralButton("Voltar", (dialog, which) -> {
        });

        alerta = builder.create();
        alerta.show();
    }

    /**
     * Holds the row's views, looked up once when the holder is created so that each bind reuses
     * them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llFormPg;
        TextView txtFormaPagamento;
        TextView txtFinanceiro;
        ImageButton btnExcluirFinanceiro;

        public ViewHolder(View itemView) {
            super(itemView);

            llFormPg = (LinearLayout) itemView.findViewById(R.id.llFormPg);
            txtFormaPagamento = (TextView) itemView.findViewById(R.id.txtFormaPagamento);
            txtFinanceiro = (TextView) itemView.findViewById(R.id.txtFinanceiro);
            btnExcluirFinanceiro = (ImageButton) itemView.findViewById(R.id.btnExcluirFinanceiro);
        }
    }
}
