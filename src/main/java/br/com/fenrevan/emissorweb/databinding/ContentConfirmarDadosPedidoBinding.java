/*
 * Binds the content_confirmar_dados_pedido layout: a LinearLayout root holding one container, one
 * button and six text views, each kept as a public final field. inflate builds the tree and passes
 * it to bind. bind resolves the eight children one by one in a fixed order and calls the private
 * constructor only when all are found; otherwise it throws. After binding, callers read the fields
 * directly and use getRoot as the view to show.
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

public final class ContentConfirmarDadosPedidoBinding implements ViewBinding {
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

  private ContentConfirmarDadosPedidoBinding(@NonNull LinearLayout rootView,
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
  public static ContentConfirmarDadosPedidoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentConfirmarDadosPedidoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only for layout parameters and adding to it is done separately,
    // so a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.content_confirmar_dados_pedido, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentConfirmarDadosPedidoBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // A break anywhere inside this block skips the return and lands on the throw after it, so the
    // first absent view stops the search. For example, if btn_transmitir is missing,
    // cpfCnpj_cliente and the later ids are never looked up, and the message names btn_transmitir.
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

      // The cast requires the bound root itself to be a LinearLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new ContentConfirmarDadosPedidoBinding((LinearLayout) rootView, NSdadosPedidos,
          btnTransmitir, cpfCnpjCliente, formaPagamento, produto, qnt, vlt, vltTotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
