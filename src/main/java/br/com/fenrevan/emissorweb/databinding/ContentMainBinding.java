/*
 * Gives typed access to the content_main layout: a LinearLayout root with a Button, three
 * EditTexts and two Spinners. inflate creates the view tree and passes its root to bind. bind
 * finds each child by id and hands them to the private constructor, and getRoot returns the root.
 * Two ids use underscores, btn_finalizar and cpf_cnpj_cliente, while their fields are btnFinalizar
 * and cpfCnpjCliente, so searching the layout by field name will not find them.
 */
package br.com.fenrevan.emissorweb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fenrevan.emissorweb.R;

public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFinalizar;

  @NonNull
  public final EditText cpfCnpjCliente;

  @NonNull
  public final EditText etPreco;

  @NonNull
  public final EditText etQuantidade;

  @NonNull
  public final Spinner spFormasPagamento;

  @NonNull
  public final Spinner spProdutos;

  /**
   * Private; only bind constructs it, after confirming all six children exist.
   */
  private ContentMainBinding(@NonNull LinearLayout rootView, @NonNull Button btnFinalizar,
      @NonNull EditText cpfCnpjCliente, @NonNull EditText etPreco, @NonNull EditText etQuantidade,
      @NonNull Spinner spFormasPagamento, @NonNull Spinner spProdutos) {
    this.rootView = rootView;
    this.btnFinalizar = btnFinalizar;
    this.cpfCnpjCliente = cpfCnpjCliente;
    this.etPreco = etPreco;
    this.etQuantidade = etQuantidade;
    this.spFormasPagamento = spFormasPagamento;
    this.spProdutos = spProdutos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root rather than parent; when
    // attachToParent is true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Checks run in the order btn_finalizar, cpf_cnpj_cliente, etPreco, etQuantidade,
      // spFormasPagamento, spProdutos; with etPreco and spProdutos both absent, only etPreco is
      // reported.
      id = R.id.btn_finalizar;
      Button btnFinalizar = ViewBindings.findChildViewById(rootView, id);
      if (btnFinalizar == null) {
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

      // The cast requires a LinearLayout at the top of content_main; another root type throws
      // ClassCastException.
      return new ContentMainBinding((LinearLayout) rootView, btnFinalizar, cpfCnpjCliente, etPreco,
          etQuantidade, spFormasPagamento, spProdutos);
    }
    // id holds the failed lookup, so a missing cpf_cnpj_cliente gives a message ending in
    // id/cpf_cnpj_cliente.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
