/*
 * Holds typed references to the views of the content_form_pedidos layout, so callers reach each
 * widget through a final field instead of repeated ID lookups. Every instance is created through
 * bind: both inflate overloads inflate the layout and pass its root to bind. bind looks up each
 * required child by ID in a fixed order. If all lookups succeed, the private constructor stores
 * them with a LinearLayout root; otherwise the first missing ID ends the search with a
 * NullPointerException that names it. Once built, an instance never changes, since every field is
 * final.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fenrevan.emissorweb.R;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Each public field is a view found under the root by its matching ID, and none is null once a
 * binding exists, because bind refuses to build one otherwise.
 */
public final class ContentFormPedidosBinding implements ViewBinding {
  /**
   * The root of the inflated or bound layout, kept private and returned through getRoot; it is
   * typed LinearLayout because bind casts the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Named exactly after its ID R.id.TiNsuCeara, capital letters included, so the field name
   * follows the ID as it stands.
   */
  @NonNull
  public final TextInputLayout TiNsuCeara;

  @NonNull
  public final LinearLayout bgTotal;

  @NonNull
  public final Button btnAddF;

  @NonNull
  public final Button btnAddFormPag;

  @NonNull
  public final Button btnEscolheFP;

  /**
   * Bound from R.id.btn_finalizar; the underscored ID maps to this camel-case field name, so
   * search for the ID form when tracing it in layouts.
   */
  @NonNull
  public final Button btnFinalizar;

  @NonNull
  public final Button btnPagCartao;

  @NonNull
  public final Button btnPagamento;

  @NonNull
  public final TextView codAutorizacao;

  /**
   * Bound from R.id.cpf_cnpj_cliente, another underscored ID whose field name is its camel-case
   * form.
   */
  @NonNull
  public final EditText cpfCnpjCliente;

  @NonNull
  public final LinearLayout credenciadora;

  @NonNull
  public final TextView descricaoCredenciadora;

  @NonNull
  public final EditText etCodAutorizacao;

  @NonNull
  public final EditText etNsuCeara;

  @NonNull
  public final EditText etPreco;

  @NonNull
  public final EditText etQuantidade;

  @NonNull
  public final LinearLayoutCompat formDadosPedido;

  @NonNull
  public final LinearLayout formFinanceiroPedido;

  @NonNull
  public final LinearLayout infoDadosPedido;

  @NonNull
  public final LinearLayout llCredenciadora;

  @NonNull
  public final LinearLayoutCompat llFormAddFormasPag;

  @NonNull
  public final TextView nsuCeara;

  @NonNull
  public final RecyclerView rvFinanceiro;

  @NonNull
  public final RecyclerView rvPedido;

  @NonNull
  public final Spinner spBandeiraCredenciadora;

  @NonNull
  public final Spinner spDescricaoCredenciadora;

  @NonNull
  public final Spinner spFormasPagamento;

  @NonNull
  public final Spinner spFormasPagamentoCliente;

  @NonNull
  public final Spinner spProdutos;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextInputLayout tilDocumento;

  @NonNull
  public final TextInputLayout tilVencimento;

  @NonNull
  public final TextView txtCpfCnpjCli;

  @NonNull
  public final EditText txtDocumentoFormaPagamento;

  @NonNull
  public final TextView txtProduto;

  @NonNull
  public final TextView txtQuant;

  @NonNull
  public final TextView txtTotalFinanceiro;

  @NonNull
  public final TextView txtTotalItemFinanceiro;

  @NonNull
  public final TextView txtTotalPago;

  @NonNull
  public final TextView txtValTotalPagar;

  @NonNull
  public final EditText txtValorFormaPagamento;

  @NonNull
  public final EditText txtVencimentoFormaPagamento;

  /**
   * Private so that only bind can create a binding, after it has checked every view; it stores
   * each argument in the field of the same name and does nothing else.
   */
  private ContentFormPedidosBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout TiNsuCeara, @NonNull LinearLayout bgTotal, @NonNull Button btnAddF,
      @NonNull Button btnAddFormPag, @NonNull Button btnEscolheFP, @NonNull Button btnFinalizar,
      @NonNull Button btnPagCartao, @NonNull Button btnPagamento, @NonNull TextView codAutorizacao,
      @NonNull EditText cpfCnpjCliente, @NonNull LinearLayout credenciadora,
      @NonNull TextView descricaoCredenciadora, @NonNull EditText etCodAutorizacao,
      @NonNull EditText etNsuCeara, @NonNull EditText etPreco, @NonNull EditText etQuantidade,
      @NonNull LinearLayoutCompat formDadosPedido, @NonNull LinearLayout formFinanceiroPedido,
      @NonNull LinearLayout infoDadosPedido, @NonNull LinearLayout llCredenciadora,
      @NonNull LinearLayoutCompat llFormAddFormasPag, @NonNull TextView nsuCeara,
      @NonNull RecyclerView rvFinanceiro, @NonNull RecyclerView rvPedido,
      @NonNull Spinner spBandeiraCredenciadora, @NonNull Spinner spDescricaoCredenciadora,
      @NonNull Spinner spFormasPagamento, @NonNull Spinner spFormasPagamentoCliente,
      @NonNull Spinner spProdutos, @NonNull TextView textView3,
      @NonNull TextInputLayout tilDocumento, @NonNull TextInputLayout tilVencimento,
      @NonNull TextView txtCpfCnpjCli, @NonNull EditText txtDocumentoFormaPagamento,
      @NonNull TextView txtProduto, @NonNull TextView txtQuant, @NonNull TextView txtTotalFinanceiro,
      @NonNull TextView txtTotalItemFinanceiro, @NonNull TextView txtTotalPago,
      @NonNull TextView txtValTotalPagar, @NonNull EditText txtValorFormaPagamento,
      @NonNull EditText txtVencimentoFormaPagamento) {
    this.rootView = rootView;
    this.TiNsuCeara = TiNsuCeara;
    this.bgTotal = bgTotal;
    this.btnAddF = btnAddF;
    this.btnAddFormPag = btnAddFormPag;
    this.btnEscolheFP = btnEscolheFP;
    this.btnFinalizar = btnFinalizar;
    this.btnPagCartao = btnPagCartao;
    this.btnPagamento = btnPagamento;
    this.codAutorizacao = codAutorizacao;
    this.cpfCnpjCliente = cpfCnpjCliente;
    this.credenciadora = credenciadora;
    this.descricaoCredenciadora = descricaoCredenciadora;
    this.etCodAutorizacao = etCodAutorizacao;
    this.etNsuCeara = etNsuCeara;
    this.etPreco = etPreco;
    this.etQuantidade = etQuantidade;
    this.formDadosPedido = formDadosPedido;
    this.formFinanceiroPedido = formFinanceiroPedido;
    this.infoDadosPedido = infoDadosPedido;
    this.llCredenciadora = llCredenciadora;
    this.llFormAddFormasPag = llFormAddFormasPag;
    this.nsuCeara = nsuCeara;
    this.rvFinanceiro = rvFinanceiro;
    this.rvPedido = rvPedido;
    this.spBandeiraCredenciadora = spBandeiraCredenciadora;
    this.spDescricaoCredenciadora = spDescricaoCredenciadora;
    this.spFormasPagamento = spFormasPagamento;
    this.spFormasPagamentoCliente = spFormasPagamentoCliente;
    this.spProdutos = spProdutos;
    this.textView3 = textView3;
    this.tilDocumento = tilDocumento;
    this.tilVencimento = tilVencimento;
    this.txtCpfCnpjCli = txtCpfCnpjCli;
    this.txtDocumentoFormaPagamento = txtDocumentoFormaPagamento;
    this.txtProduto = txtProduto;
    this.txtQuant = txtQuant;
    this.txtTotalFinanceiro = txtTotalFinanceiro;
    this.txtTotalItemFinanceiro = txtTotalItemFinanceiro;
    this.txtTotalPago = txtTotalPago;
    this.txtValTotalPagar = txtValTotalPagar;
    this.txtValorFormaPagamento = txtValorFormaPagamento;
    this.txtVencimentoFormaPagamento = txtVencimentoFormaPagamento;
  }

  /**
   * Returns the root that was given to bind, with the return type narrowed from View to
   * LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching; with a null parent LayoutInflater has no parent
   * to build layout params from, so the root's layout_* attributes take no effect until the caller
   * adds it to a parent.
   */
  @NonNull
  public static ContentFormPedidosBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the addView branch is never
    // reached from here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentFormPedidosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so inflate returns the layout root itself and
    // the parent only supplies layout params; passing true would return the parent, and bind would
    // then search the wrong view.
    View root = inflater.inflate(R.layout.content_form_pedidos, parent, false);
    // When attachToParent is true, parent must be non-null, or the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so the missing-view check runs the same way whether the
    // layout was inflated here or elsewhere.
    return bind(root);
  }

  /**
   * Builds a binding for a view that already holds this layout, such as one inflated elsewhere;
   * rootView must be a LinearLayout and must contain every required ID, or this throws.
   */
  @NonNull
  public static ContentFormPedidosBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below with id still
    // set to the ID that was not found; only a run in which every lookup succeeds reaches the
    // return inside it.
    missingId: {
      // Each step stores the ID in id before the lookup, so id always names the latest lookup; the
      // search stops at the first missing view, so IDs absent further down go unreported until
      // this one exists.
      id = R.id.TiNsuCeara;
      // findChildViewById returns the view typed by the local variable, so a view that has this ID
      // but a different type fails with ClassCastException at this assignment rather than with the
      // missing-ID error.
      TextInputLayout TiNsuCeara = ViewBindings.findChildViewById(rootView, id);
      // A null result means no view under rootView carries this ID; breaking here skips the
      // remaining lookups and the constructor.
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

      id = R.id.btnAddFormPag;
      Button btnAddFormPag = ViewBindings.findChildViewById(rootView, id);
      if (btnAddFormPag == null) {
        break missingId;
      }

      id = R.id.btnEscolheFP;
      Button btnEscolheFP = ViewBindings.findChildViewById(rootView, id);
      if (btnEscolheFP == null) {
        break missingId;
      }

      id = R.id.btn_finalizar;
      Button btnFinalizar = ViewBindings.findChildViewById(rootView, id);
      if (btnFinalizar == null) {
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

      id = R.id.codAutorizacao;
      TextView codAutorizacao = ViewBindings.findChildViewById(rootView, id);
      if (codAutorizacao == null) {
        break missingId;
      }

      id = R.id.cpf_cnpj_cliente;
      EditText cpfCnpjCliente = ViewBindings.findChildViewById(rootView, id);
      if (cpfCnpjCliente == null) {
        break missingId;
      }

      id = R.id.credenciadora;
      LinearLayout credenciadora = ViewBindings.findChildViewById(rootView, id);
      if (credenciadora == null) {
        break missingId;
      }

      id = R.id.descricaoCredenciadora;
      TextView descricaoCredenciadora = ViewBindings.findChildViewById(rootView, id);
      if (descricaoCredenciadora == null) {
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

      id = R.id.formDadosPedido;
      LinearLayoutCompat formDadosPedido = ViewBindings.findChildViewById(rootView, id);
      if (formDadosPedido == null) {
        break missingId;
      }

      id = R.id.formFinanceiroPedido;
      LinearLayout formFinanceiroPedido = ViewBindings.findChildViewById(rootView, id);
      if (formFinanceiroPedido == null) {
        break missingId;
      }

      id = R.id.infoDadosPedido;
      LinearLayout infoDadosPedido = ViewBindings.findChildViewById(rootView, id);
      if (infoDadosPedido == null) {
        break missingId;
      }

      id = R.id.llCredenciadora;
      LinearLayout llCredenciadora = ViewBindings.findChildViewById(rootView, id);
      if (llCredenciadora == null) {
        break missingId;
      }

      id = R.id.llFormAddFormasPag;
      LinearLayoutCompat llFormAddFormasPag = ViewBindings.findChildViewById(rootView, id);
      if (llFormAddFormasPag == null) {
        break missingId;
      }

      id = R.id.nsuCeara;
      TextView nsuCeara = ViewBindings.findChildViewById(rootView, id);
      if (nsuCeara == null) {
        break missingId;
      }

      id = R.id.rvFinanceiro;
      RecyclerView rvFinanceiro = ViewBindings.findChildViewById(rootView, id);
      if (rvFinanceiro == null) {
        break missingId;
      }

      id = R.id.rvPedido;
      RecyclerView rvPedido = ViewBindings.findChildViewById(rootView, id);
      if (rvPedido == null) {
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

      id = R.id.spFormasPagamento;
      Spinner spFormasPagamento = ViewBindings.findChildViewById(rootView, id);
      if (spFormasPagamento == null) {
        break missingId;
      }

      id = R.id.spFormasPagamentoCliente;
      Spinner spFormasPagamentoCliente = ViewBindings.findChildViewById(rootView, id);
      if (spFormasPagamentoCliente == null) {
        break missingId;
      }

      id = R.id.spProdutos;
      Spinner spProdutos = ViewBindings.findChildViewById(rootView, id);
      if (spProdutos == null) {
        break missingId;
      }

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

      id = R.id.txtCpfCnpjCli;
      TextView txtCpfCnpjCli = ViewBindings.findChildViewById(rootView, id);
      if (txtCpfCnpjCli == null) {
        break missingId;
      }

      id = R.id.txtDocumentoFormaPagamento;
      EditText txtDocumentoFormaPagamento = ViewBindings.findChildViewById(rootView, id);
      if (txtDocumentoFormaPagamento == null) {
        break missingId;
      }

      id = R.id.txtProduto;
      TextView txtProduto = ViewBindings.findChildViewById(rootView, id);
      if (txtProduto == null) {
        break missingId;
      }

      id = R.id.txtQuant;
      TextView txtQuant = ViewBindings.findChildViewById(rootView, id);
      if (txtQuant == null) {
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

      id = R.id.txtTotalPago;
      TextView txtTotalPago = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalPago == null) {
        break missingId;
      }

      id = R.id.txtValTotalPagar;
      TextView txtValTotalPagar = ViewBindings.findChildViewById(rootView, id);
      if (txtValTotalPagar == null) {
        break missingId;
      }

      id = R.id.txtValorFormaPagamento;
      EditText txtValorFormaPagamento = ViewBindings.findChildViewById(rootView, id);
      if (txtValorFormaPagamento == null) {
        break missingId;
      }

      // The last lookup; getting past it means every required view was found.
      id = R.id.txtVencimentoFormaPagamento;
      EditText txtVencimentoFormaPagamento = ViewBindings.findChildViewById(rootView, id);
      if (txtVencimentoFormaPagamento == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all children are found, so a root of another
      // type throws ClassCastException here, not NullPointerException.
      return new ContentFormPedidosBinding((LinearLayout) rootView, TiNsuCeara, bgTotal, btnAddF,
          btnAddFormPag, btnEscolheFP, btnFinalizar, btnPagCartao, btnPagamento, codAutorizacao,
          cpfCnpjCliente, credenciadora, descricaoCredenciadora, etCodAutorizacao, etNsuCeara,
          etPreco, etQuantidade, formDadosPedido, formFinanceiroPedido, infoDadosPedido,
          llCredenciadora, llFormAddFormasPag, nsuCeara, rvFinanceiro, rvPedido,
          spBandeiraCredenciadora, spDescricaoCredenciadora, spFormasPagamento,
          spFormasPagamentoCliente, spProdutos, textView3, tilDocumento, tilVencimento,
          txtCpfCnpjCli, txtDocumentoFormaPagamento, txtProduto, txtQuant, txtTotalFinanceiro,
          txtTotalItemFinanceiro, txtTotalPago, txtValTotalPagar, txtValorFormaPagamento,
          txtVencimentoFormaPagamento);
    }
    // Turns the numeric ID into its full resource name; for example, if bgTotal is absent, id
    // still holds R.id.bgTotal, so the message ends with id/bgTotal after the package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, so callers that want to handle an
    // incomplete layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
