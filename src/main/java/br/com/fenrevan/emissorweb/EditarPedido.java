/*
 * Shows one order's payment state and its entries. onCreate reads the order id from the intent,
 * then decides from the first unit's Asaas key whether unpaid Pix entries count. It shows the
 * order total, the paid sum and the remainder, and hands the entries and units to the adapter. The
 * static views are reassigned on every onCreate, so the adapter always reaches the views of the
 * latest screen.
 */
package br.com.fenrevan.emissorweb;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.math.BigDecimal;
import java.util.ArrayList;

import br.com.fenrevan.emissorweb.adapters.FormasPagamentoEditarPedidosAdapter;
import br.com.fenrevan.emissorweb.databinding.ContentFormEditarPedidosBinding;
import br.com.fenrevan.emissorweb.domains.Unidades;

/**
 * Edits the payment entries of the order in the extra "pedido". The totals are static because the
 * entries' adapter updates them after a delete.
 */
public class EditarPedido extends AppCompatActivity {
    /**
     * Null until the first onCreate assigns them.
     */
    public static TextView txtTotalFinanceiro;
    public static TextView txtTotalItemFinanceiro;
    public static EditText txtValorFormaPagamento;
    public static LinearLayout bgTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContentFormEditarPedidosBinding binding = ContentFormEditarPedidosBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        txtTotalFinanceiro = binding.txtTotalFinanceiro;
        txtTotalItemFinanceiro = binding.txtTotalItemFinanceiro;
        txtValorFormaPagamento = binding.txtValorFormaPagamento;
        bgTotal = binding.bgTotal;

        String idPedido = getIntent().getStringExtra("pedido");
        DatabaseHelper db = new DatabaseHelper(this);
        ClassAuxiliar classAuxiliar = new ClassAuxiliar();
        ArrayList<Unidades> unidades = db.getUnidades();
        // No unit, or an empty key, leaves Asaas mode off.
        boolean apiAsaas = !unidades.isEmpty() && !unidades.get(0).getApi_key_asaas().equals("");

        String total = db.getValorTotalPedido(idPedido);
        // With total "100.00" and pago "80.00" the screen shows "100,00", "80,00" and "20,00"
        // remaining.
        String pago = db.getValorTotalFinanceiro(idPedido, apiAsaas);
        txtTotalFinanceiro.setText(classAuxiliar.maskMoney(new BigDecimal(total)));
        txtTotalItemFinanceiro.setText(classAuxiliar.maskMoney(new BigDecimal(pago)));
        // subitrair parses with new BigDecimal, so it needs the database's plain decimals, not the
        // masked text.
        txtValorFormaPagamento.setText(classAuxiliar.subitrair(new String[]{total, pago}));
        // As after a delete: paid over the order total shows red and nothing remaining.
        if (new BigDecimal(pago).compareTo(new BigDecimal(total)) > 0) {
            bgTotal.setBackgroundColor(ContextCompat.getColor(this, R.color.erro));
            // With total 100.00 and pago 120.00, subitrair has just written "-20,00"; this
            // replaces it.
            txtValorFormaPagamento.setText("0,00");
        }

        binding.rvFinanceiro.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the units too, so it can apply the same Asaas rule after a delete.
        binding.rvFinanceiro.setAdapter(new FormasPagamentoEditarPedidosAdapter(this,
                db.getFormasPagamentoPedido(idPedido), unidades));
    }
}
