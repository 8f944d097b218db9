/*
 * Binds the views of the content_form_pedidos_nfe layout, whose root is a RelativeLayout, into
 * final fields. Either inflate overload inflates the layout without attaching it, adds it to the
 * parent if asked, and passes the root to bind. bind looks up each required ID in order and stops
 * at the first one not found, throwing a NullPointerException with its resource name. Otherwise
 * the private constructor stores the views.
 */
package br.com.fenrevan.emissorweb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fenrevan.emissorweb.R;

/**
 * Shares field names such as btnFinalizar, etPreco and spProdutos with ContentFormPedidosBinding,
 * but each instance refers only to views inside its own root.
 */
public final class ContentFormPedidosNfeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnConsultarCliNFE;

  /**
   * Bound from R.id.btn_finalizar, the same ID the other binding uses, resolved here only within
   * this layout's tree.
   */
  @NonNull
  public final Button btnFinalizar;

  @NonNull
  public final Button btnSincronizarNFE;

  /**
   * Bound from the underscored ID R.id.cpf_cnpj_cliente.
   */
  @NonNull
  public final EditText cpfCnpjCliente;

  @NonNull
  public final EditText etPreco;

  @NonNull
  public final EditText etQuantidade;

  @NonNull
  public final LinearLayoutCompat llClienteNFE;

  @NonNull
  public final LinearLayout llFormNFE;

  @NonNull
  public final LinearLayoutCompat llIdNomeCli;

  /**
   * Bound from the underscored ID R.id.nome_cliente.
   */
  @NonNull
  public final EditText nomeCliente;

  @NonNull
  public final RecyclerView rvClienteNFE;

  @NonNull
  public final Spinner spFormasPagamento;

  @NonNull
  public final Spinner spProdutos;

  @NonNull
  public final TextView txtNomeCliente;

  private ContentFormPedidosNfeBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnConsultarCliNFE, @NonNull Button btnFinalizar,
      @NonNull Button btnSincronizarNFE, @NonNull EditText cpfCnpjCliente,
      @NonNull EditText etPreco, @NonNull EditText etQuantidade,
      @NonNull LinearLayoutCompat llClienteNFE, @NonNull LinearLayout llFormNFE,
      @NonNull LinearLayoutCompat llIdNomeCli, @NonNull EditText nomeCliente,
      @NonNull RecyclerView rvClienteNFE, @NonNull Spinner spFormasPagamento,
      @NonNull Spinner spProdutos, @NonNull TextView txtNomeCliente) {
    this.rootView = rootView;
    this.btnConsultarCliNFE = btnConsultarCliNFE;
    this.btnFinalizar = btnFinalizar;
    this.btnSincronizarNFE = btnSincronizarNFE;
    this.cpfCnpjCliente = cpfCnpjCliente;
    this.etPreco = etPreco;
    this.etQuantidade = etQuantidade;
    this.llClienteNFE = llClienteNFE;
    this.llFormNFE = llFormNFE;
    this.llIdNomeCli = llIdNomeCli;
    this.nomeCliente = nomeCliente;
    this.rvClienteNFE = rvClienteNFE;
    this.spFormasPagamento = spFormasPagamento;
    this.spProdutos = spProdutos;
    this.txtNomeCliente = txtNomeCliente;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentFormPedidosNfeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentFormPedidosNfeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so inflate returns the layout root and the parent, if given, only
    // supplies layout params; attaching happens in the addView below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.content_form_pedidos_nfe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentFormPedidosNfeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID of the lookup in progress, so when a lookup fails and breaks out, the
    // code after this block reports exactly that ID; for example, a missing btnConsultarCliNFE is
    // reported before any later view is checked.
    missingId: {
      id = R.id.btnConsultarCliNFE;
      Button btnConsultarCliNFE = ViewBindings.findChildViewById(rootView, id);
      if (btnConsultarCliNFE == null) {
        break missingId;
      }

      id = R.id.btn_finalizar;
      Button btnFinalizar = ViewBindings.findChildViewById(rootView, id);
      if (btnFinalizar == null) {
        break missingId;
      }

      id = R.id.btnSincronizarNFE;
      Button btnSincronizarNFE = ViewBindings.findChildViewById(rootView, id);
      if (btnSincronizarNFE == null) {
        break missingId;
      }

      id = R.id.cpf_cnpj_cliente;
      EditText cpfCnpjCliente = ViewBindings.findChildViewById(rootView, id);
      if (cpfCnpjCliente == null) {
        break missingId;
      }

      id = R.id.etPreco;
      EditText etPreco = ViewBindings.findChildViewById(rootView, id);
      if (etPreco == null) {
        break missingId;
      }

      id = R.id.etQuantidade;
      EditText etQuantidade = ViewBindings.findChildViewById(rootView, id);
      if (etQuantidade == null) {
        break missingId;
      }

      id = R.id.llClienteNFE;
      LinearLayoutCompat llClienteNFE = ViewBindings.findChildViewById(rootView, id);
      if (llClienteNFE == null) {
        break missingId;
      }

      id = R.id.llFormNFE;
      LinearLayout llFormNFE = ViewBindings.findChildViewById(rootView, id);
      if (llFormNFE == null) {
        break missingId;
      }

      id = R.id.llIdNomeCli;
      LinearLayoutCompat llIdNomeCli = ViewBindings.findChildViewById(rootView, id);
      if (llIdNomeCli == null) {
        break missingId;
      }

      id = R.id.nome_cliente;
      EditText nomeCliente = ViewBindings.findChildViewById(rootView, id);
      if (nomeCliente == null) {
        break missingId;
      }

      id = R.id.rvClienteNFE;
      RecyclerView rvClienteNFE = ViewBindings.findChildViewById(rootView, id);
      if (rvClienteNFE == null) {
        break missingId;
      }

      id = R.id.spFormasPagamento;
      Spinner spFormasPagamento = ViewBindings.findChildViewById(rootView, id);
      if (spFormasPagamento == null) {
        break missingId;
      }

      id = R.id.spProdutos;
      Spinner spProdutos = ViewBindings.findChildViewById(rootView, id);
      if (spProdutos == null) {
        break missingId;
      }

      id = R.id.txtNomeCliente;
      TextView txtNomeCliente = ViewBindings.findChildViewById(rootView, id);
      if (txtNomeCliente == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with ClassCastException, and only after
      // every child lookup has succeeded.
      return new ContentFormPedidosNfeBinding((RelativeLayout) rootView, btnConsultarCliNFE,
          btnFinalizar, btnSincronizarNFE, cpfCnpjCliente, etPreco, etQuantidade, llClienteNFE,
          llFormNFE, llIdNomeCli, nomeCliente, rvClienteNFE, spFormasPagamento, spProdutos,
          txtNomeCliente);
    }
    // getResourceName gives the full name of the missing ID; for example, the message ends with
    // id/nome_cliente when the view for nomeCliente is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
