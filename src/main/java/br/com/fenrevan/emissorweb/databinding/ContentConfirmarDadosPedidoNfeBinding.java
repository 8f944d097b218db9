/*
 * Holds references into the content_confirmar_dados_pedido_nfe layout: a LinearLayout root plus
 * one container, one button and six text views exposed as public final fields. Its fields and
 * lookup ids match those of ContentConfirmarDadosPedidoBinding, so code written against one reads
 * the same on the other, though the two classes are distinct types. An instance comes from inflate
 * followed by bind, or from bind alone on a tree that is already inflated. bind either returns a
 * fully populated instance or throws.
 */
package br.com.fenrevan.emissorweb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fenrevan.emissorweb.R;

public final class ContentConfirmarDadosPedidoNfeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout NSdadosPedidos;

  @NonNull
  public final Button btnTransmitir;

  @NonNull
  public final TextView cpfCnpjCliente;

  @NonNull
  public final TextView formaPagamento;

  @NonNull
  public final TextView produto;

  @NonNull
  public final TextView qnt;

  @NonNull
  public final TextView vlt;

  @NonNull
  public final TextView vltTotal;

  /**
   * Private, so instances come only from bind after every view has been checked for null.
   */
  private ContentConfirmarDadosPedidoNfeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout NSdadosPedidos, @NonNull Button btnTransmitir,
      @NonNull TextView cpfCnpjCliente, @NonNull TextView formaPagamento,
      @NonNull TextView produto, @NonNull TextView qnt, @NonNull TextView vlt,
      @NonNull TextView vltTotal) {
    this.rootView = rootView;
    this.NSdadosPedidos = NSdadosPedidos;
    this.btnTransmitir = btnTransmitir;
    this.cpfCnpjCliente = cpfCnpjCliente;
    this.formaPagamento = formaPagamento;
    this.produto = produto;
    this.qnt = qnt;
    this.vlt = vlt;
    this.vltTotal = vltTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentConfirmarDadosPedidoNfeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentConfirmarDadosPedidoNfeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when a parent is given, then attaches by hand if asked, so
    // the root is added to parent at most once.
    View root = inflater.inflate(R.layout.content_confirmar_dados_pedido_nfe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentConfirmarDadosPedidoNfeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Each lookup overwrites id before its null test, so after a break id names exactly the view
    // that failed. With NSdadosPedidos present but btn_transmitir absent, the exception reports
    // btn_transmitir and the remaining six ids go unchecked.
    missingId: {
      id = R.id.NSdadosPedidos;
      LinearLayout NSdadosPedidos = ViewBindings.findChildViewById(rootView, id);
      if (NSdadosPedidos == null) {
        break missingId;
      }

      id = R.id.btn_transmitir;
      Button btnTransmitir = ViewBindings.findChildViewById(rootView, id);
      if (btnTransmitir == null) {
        break missingId;
      }

      id = R.id.cpfCnpj_cliente;
      TextView cpfCnpjCliente = ViewBindings.findChildViewById(rootView, id);
      if (cpfCnpjCliente == null) {
        break missingId;
      }

      id = R.id.formaPagamento;
      TextView formaPagamento = ViewBindings.findChildViewById(rootView, id);
      if (formaPagamento == null) {
        break missingId;
      }

      id = R.id.produto;
      TextView produto = ViewBindings.findChildViewById(rootView, id);
      if (produto == null) {
        break missingId;
      }

      id = R.id.qnt;
      TextView qnt = ViewBindings.findChildViewById(rootView, id);
      if (qnt == null) {
        break missingId;
      }

      id = R.id.vlt;
      TextView vlt = ViewBindings.findChildViewById(rootView, id);
      if (vlt == null) {
        break missingId;
      }

      id = R.id.vltTotal;
      TextView vltTotal = ViewBindings.findChildViewById(rootView, id);
      if (vltTotal == null) {
        break missingId;
      }

      return new ContentConfirmarDadosPedidoNfeBinding((LinearLayout) rootView, NSdadosPedidos,
          btnTransmitir, cpfCnpjCliente, formaPagamento, produto, qnt, vlt, vltTotal);
    }
    // getResourceName gives the id in its full package:type/entry form, which becomes the end of
    // the NullPointerException message thrown next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
