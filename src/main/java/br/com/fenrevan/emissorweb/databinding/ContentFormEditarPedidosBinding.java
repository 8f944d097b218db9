/*
 * Binds the content_form_editar_pedidos layout, a LinearLayout root whose twenty-one required
 * children are exposed as public final fields. The children are buttons, EditTexts, Spinners,
 * TextInputLayouts, TextViews, LinearLayouts and a RecyclerView. inflate turns the layout resource
 * into a view tree and passes it to bind, which fetches each child by id in a fixed order. bind
 * calls the private constructor only when every child is present; a single missing child ends
 * binding with a NullPointerException naming its resource. Code holding an instance can therefore
 * use any field without null checks.
 */
package br.com.fenrevan.emissorweb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fenrevan.emissorweb.R;

import com.google.android.material.textfield.TextInputLayout;

public final class ContentFormEditarPedidosBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout TiNsuCeara;

  /**
   * bgTotal, formFinanceiroPedido and llCredenciadora are typed as LinearLayout, so bind fails if
   * the layout gives any of them another container class.
   */
  @NonNull
  public final LinearLayout bgTotal;

  @NonNull
  public final Button btnAddF;

  @NonNull
  public final Button btnPagCartao;

  @NonNull
  public final Button btnPagamento;

  @NonNull
  public final EditText etCodAutorizacao;

  @NonNull
  public final EditText etNsuCeara;

  @NonNull
  public final LinearLayout formFinanceiroPedido;

  @NonNull
  public final LinearLayout llCredenciadora;

  /**
   * Only located here: this class sets no adapter or layout manager, so the caller must supply
   * both before any item can appear.
   */
  @NonNull
  public final RecyclerView rvFinanceiro;

  /**
   * This class attaches no adapter to any of the three Spinners.
   */
  @NonNull
  public final Spinner spBandeiraCredenciadora;

  @NonNull
  public final Spinner spDescricaoCredenciadora;

  @NonNull
  public final Spinner spFormasPagamentoCliente;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextInputLayout tilDocumento;

  @NonNull
  public final TextInputLayout tilVencimento;

  @NonNull
  public final EditText txtDocumentoFormaPagamento;

  @NonNull
  public final TextView txtTotalFinanceiro;

  @NonNull
  public final TextView txtTotalItemFinanceiro;

  @NonNull
  public final EditText txtValorFormaPagamento;

  @NonNull
  public final EditText txtVencimentoFormaPagamento;

  /**
   * Parameter order matches the field order and the lookup order in bind. Since many parameters
   * share a type, swapping two of the same type would still compile but bind views to the wrong
   * fields.
   */
  private ContentFormEditarPedidosBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout TiNsuCeara, @NonNull LinearLayout bgTotal, @NonNull Button btnAddF,
      @NonNull Button btnPagCartao, @NonNull Button btnPagamento,
      @NonNull EditText etCodAutorizacao, @NonNull EditText etNsuCeara,
      @NonNull LinearLayout formFinanceiroPedido, @NonNull LinearLayout llCredenciadora,
      @NonNull RecyclerView rvFinanceiro, @NonNull Spinner spBandeiraCredenciadora,
      @NonNull Spinner spDescricaoCredenciadora, @NonNull Spinner spFormasPagamentoCliente,
      @NonNull TextView textView3, @NonNull TextInputLayout tilDocumento,
      @NonNull TextInputLayout tilVencimento, @NonNull EditText txtDocumentoFormaPagamento,
      @NonNull TextView txtTotalFinanceiro, @NonNull TextView txtTotalItemFinanceiro,
      @NonNull EditText txtValorFormaPagamento, @NonNull EditText txtVencimentoFormaPagamento) {
    this.rootView = rootView;
    this.TiNsuCeara = TiNsuCeara;
    this.bgTotal = bgTotal;
    this.btnAddF = btnAddF;
    this.btnPagCartao = btnPagCartao;
    this.btnPagamento = btnPagamento;
    this.etCodAutorizacao = etCodAutorizacao;
    this.etNsuCeara = etNsuCeara;
    this.formFinanceiroPedido = formFinanceiroPedido;
    this.llCredenciadora = llCredenciadora;
    this.rvFinanceiro = rvFinanceiro;
    this.spBandeiraCredenciadora = spBandeiraCredenciadora;
    this.spDescricaoCredenciadora = spDescricaoCredenciadora;
    this.spFormasPagamentoCliente = spFormasPagamentoCliente;
    this.textView3 = textView3;
    this.tilDocumento = tilDocumento;
    this.tilVencimento = tilVencimento;
    this.txtDocumentoFormaPagamento = txtDocumentoFormaPagamento;
    this.txtTotalFinanceiro = txtTotalFinanceiro;
    this.txtTotalItemFinanceiro = txtTotalItemFinanceiro;
    this.txtValorFormaPagamento = txtValorFormaPagamento;
    this.txtVencimentoFormaPagamento = txtVencimentoFormaPagamento;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentFormEditarPedidosBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into LayoutParams, so whoever
    // adds the view later supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentFormEditarPedidosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterward keeps the returned view as the layout's own
    // LinearLayout. Attaching inside inflate would instead return the parent, and the cast in bind
    // would then apply to the wrong view.
    View root = inflater.inflate(R.layout.content_form_editar_pedidos, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must not be null then.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentFormEditarPedidosBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Views are checked in the order below and the search stops at the first gap. If both
    // btnPagamento and rvFinanceiro were absent, the exception would name btnPagamento, and
    // rvFinanceiro would only be reported on the next run after that is corrected.
    missingId: {
      id = R.id.TiNsuCeara;
      // findChildViewById is generic, so the variable's type decides the cast. A view with this id
      // that is not a TextInputLayout throws ClassCastException here instead of taking the
      // missing-view path.
      TextInputLayout TiNsuCeara = ViewBindings.findChildViewById(rootView, id);
      if (TiNsuCeara == null) {
        break missingId;
      }

      id = R.id.bgTotal;
      LinearLayout bgTotal = ViewBindings.findChildViewById(rootView, id);
      if (bgTotal == null) {
        break missingId;
      }

      id = R.id.btnAddF;
      Button btnAddF = ViewBindings.findChildViewById(rootView, id);
      if (btnAddF == null) {
        break missingId;
      }

      id = R.id.btnPagCartao;
      Button btnPagCartao = ViewBindings.findChildViewById(rootView, id);
      if (btnPagCartao == null) {
        break missingId;
      }

      id = R.id.btnPagamento;
      Button btnPagamento = ViewBindings.findChildViewById(rootView, id);
      if (btnPagamento == null) {
        break missingId;
      }

      id = R.id.etCodAutorizacao;
      EditText etCodAutorizacao = ViewBindings.findChildViewById(rootView, id);
      if (etCodAutorizacao == null) {
        break missingId;
      }

      id = R.id.etNsuCeara;
      EditText etNsuCeara = ViewBindings.findChildViewById(rootView, id);
      if (etNsuCeara == null) {
        break missingId;
      }

      id = R.id.formFinanceiroPedido;
      LinearLayout formFinanceiroPedido = ViewBindings.findChildViewById(rootView, id);
      if (formFinanceiroPedido == null) {
        break missingId;
      }

      id = R.id.llCredenciadora;
      LinearLayout llCredenciadora = ViewBindings.findChildViewById(rootView, id);
      if (llCredenciadora == null) {
        break missingId;
      }

      id = R.id.rvFinanceiro;
      RecyclerView rvFinanceiro = ViewBindings.findChildViewById(rootView, id);
      if (rvFinanceiro == null) {
        break missingId;
      }

      id = R.id.spBandeiraCredenciadora;
      Spinner spBandeiraCredenciadora = ViewBindings.findChildViewById(rootView, id);
      if (spBandeiraCredenciadora == null) {
        break missingId;
      }

      id = R.id.spDescricaoCredenciadora;
      Spinner spDescricaoCredenciadora = ViewBindings.findChildViewById(rootView, id);
      if (spDescricaoCredenciadora == null) {
        break missingId;
      }

      id = R.id.spFormasPagamentoCliente;
      Spinner spFormasPagamentoCliente = ViewBindings.findChildViewById(rootView, id);
      if (spFormasPagamentoCliente == null) {
        break missingId;
      }

      // Required just like the other views; removing this view from the layout makes every bind of
      // it throw.
      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tilDocumento;
      TextInputLayout tilDocumento = ViewBindings.findChildViewById(rootView, id);
      if (tilDocumento == null) {
        break missingId;
      }

      id = R.id.tilVencimento;
      TextInputLayout tilVencimento = ViewBindings.findChildViewById(rootView, id);
      if (tilVencimento == null) {
        break missingId;
      }

      id = R.id.txtDocumentoFormaPagamento;
      EditText txtDocumentoFormaPagamento = ViewBindings.findChildViewById(rootView, id);
      if (txtDocumentoFormaPagamento == null) {
        break missingId;
      }

      id = R.id.txtTotalFinanceiro;
      TextView txtTotalFinanceiro = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalFinanceiro == null) {
        break missingId;
      }

      id = R.id.txtTotalItemFinanceiro;
      TextView txtTotalItemFinanceiro = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalItemFinanceiro == null) {
        break missingId;
      }

      id = R.id.txtValorFormaPagamento;
      EditText txtValorFormaPagamento = ViewBindings.findChildViewById(rootView, id);
      if (txtValorFormaPagamento == null) {
        break missingId;
      }

      id = R.id.txtVencimentoFormaPagamento;
      EditText txtVencimentoFormaPagamento = ViewBindings.findChildViewById(rootView, id);
      if (txtVencimentoFormaPagamento == null) {
        break missingId;
      }

      // All twenty-one lookups have succeeded to get here, so the constructor receives no nulls;
      // the cast still requires the root to be a LinearLayout.
      return new ContentFormEditarPedidosBinding((LinearLayout) rootView, TiNsuCeara, bgTotal,
          btnAddF, btnPagCartao, btnPagamento, etCodAutorizacao, etNsuCeara, formFinanceiroPedido,
          llCredenciadora, rvFinanceiro, spBandeiraCredenciadora, spDescricaoCredenciadora,
          spFormasPagamentoCliente, textView3, tilDocumento, tilVencimento,
          txtDocumentoFormaPagamento, txtTotalFinanceiro, txtTotalItemFinanceiro,
          txtValorFormaPagamento, txtVencimentoFormaPagamento);
    }
    // Turns the numeric id left by the failing lookup into its resource name, so the message shows
    // a view id rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
