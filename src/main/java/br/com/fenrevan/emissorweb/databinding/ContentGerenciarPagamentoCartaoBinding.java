/*
 * Gives typed access to the content_gerenciar_pagamento_cartao layout, whose LinearLayout root
 * must hold twenty-six child views: buttons, LinearLayoutCompat containers, a CardView, a
 * ProgressBar, a Spinner and several TextViews. Control runs from either inflate overload into
 * bind. bind looks up each child by id in a fixed order and, only when all are found, passes them
 * to the private constructor. Callers then read the public final fields directly; the binding
 * holds these references and nothing else. A layout lacking any of these ids cannot be bound,
 * since bind throws instead of returning a partial object.
 */
package br.com.fenrevan.emissorweb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fenrevan.emissorweb.R;

public final class ContentGerenciarPagamentoCartaoBinding implements ViewBinding {
  /**
   * Top of the inflated tree and the view bind searched, so every field below refers to a view
   * found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCancelarFinalizarPagamento;

  @NonNull
  public final AppCompatButton btnEnviarComprovante;

  @NonNull
  public final AppCompatButton btnEnviarComprovanteCancelamento;

  @NonNull
  public final AppCompatButton btnEnviarTrazacao;

  @NonNull
  public final AppCompatButton btnFinalizarPagamento;

  @NonNull
  public final AppCompatButton btnImprimirComprovante;

  /**
   * btnNovaNFCEP and btnNovaNFEP are typed as LinearLayout and btnNovaNFE as CardView, not as
   * buttons, so code using them works with those container types rather than AppCompatButton.
   */
  @NonNull
  public final LinearLayout btnNovaNFCEP;

  @NonNull
  public final CardView btnNovaNFE;

  @NonNull
  public final LinearLayout btnNovaNFEP;

  @NonNull
  public final AppCompatButton btnSairPag;

  @NonNull
  public final LinearLayoutCompat llCredito;

  @NonNull
  public final LinearLayoutCompat llDebito;

  @NonNull
  public final LinearLayoutCompat llErroDiversoPg;

  @NonNull
  public final LinearLayoutCompat llPagamentoAprovado;

  @NonNull
  public final LinearLayoutCompat llPagamentoImprimir;

  @NonNull
  public final LinearLayoutCompat llPagamentoPedirCartao;

  @NonNull
  public final LinearLayoutCompat llPagamentoReprovado;

  @NonNull
  public final LinearLayoutCompat llProcessandoPagamento;

  @NonNull
  public final ProgressBar prossBarPag;

  @NonNull
  public final Spinner spParcelas;

  @NonNull
  public final TextView txtErroDiverso;

  @NonNull
  public final TextView txtFalha;

  @NonNull
  public final TextView txtMsgCausaErro;

  @NonNull
  public final TextView txtMsgErro;

  @NonNull
  public final TextView txtStatusPagamento;

  @NonNull
  public final TextView txtTotalPagarCartao;

  /**
   * Takes the root plus all twenty-six children in field order. It is private, so bind is its only
   * caller and every argument has been null-checked before it runs.
   */
  private ContentGerenciarPagamentoCartaoBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCancelarFinalizarPagamento,
      @NonNull AppCompatButton btnEnviarComprovante,
      @NonNull AppCompatButton btnEnviarComprovanteCancelamento,
      @NonNull AppCompatButton btnEnviarTrazacao, @NonNull AppCompatButton btnFinalizarPagamento,
      @NonNull AppCompatButton btnImprimirComprovante, @NonNull LinearLayout btnNovaNFCEP,
      @NonNull CardView btnNovaNFE, @NonNull LinearLayout btnNovaNFEP,
      @NonNull AppCompatButton btnSairPag, @NonNull LinearLayoutCompat llCredito,
      @NonNull LinearLayoutCompat llDebito, @NonNull LinearLayoutCompat llErroDiversoPg,
      @NonNull LinearLayoutCompat llPagamentoAprovado,
      @NonNull LinearLayoutCompat llPagamentoImprimir,
      @NonNull LinearLayoutCompat llPagamentoPedirCartao,
      @NonNull LinearLayoutCompat llPagamentoReprovado,
      @NonNull LinearLayoutCompat llProcessandoPagamento, @NonNull ProgressBar prossBarPag,
      @NonNull Spinner spParcelas, @NonNull TextView txtErroDiverso, @NonNull TextView txtFalha,
      @NonNull TextView txtMsgCausaErro, @NonNull TextView txtMsgErro,
      @NonNull TextView txtStatusPagamento, @NonNull TextView txtTotalPagarCartao) {
    this.rootView = rootView;
    this.btnCancelarFinalizarPagamento = btnCancelarFinalizarPagamento;
    this.btnEnviarComprovante = btnEnviarComprovante;
    this.btnEnviarComprovanteCancelamento = btnEnviarComprovanteCancelamento;
    this.btnEnviarTrazacao = btnEnviarTrazacao;
    this.btnFinalizarPagamento = btnFinalizarPagamento;
    this.btnImprimirComprovante = btnImprimirComprovante;
    this.btnNovaNFCEP = btnNovaNFCEP;
    this.btnNovaNFE = btnNovaNFE;
    this.btnNovaNFEP = btnNovaNFEP;
    this.btnSairPag = btnSairPag;
    this.llCredito = llCredito;
    this.llDebito = llDebito;
    this.llErroDiversoPg = llErroDiversoPg;
    this.llPagamentoAprovado = llPagamentoAprovado;
    this.llPagamentoImprimir = llPagamentoImprimir;
    this.llPagamentoPedirCartao = llPagamentoPedirCartao;
    this.llPagamentoReprovado = llPagamentoReprovado;
    this.llProcessandoPagamento = llProcessandoPagamento;
    this.prossBarPag = prossBarPag;
    this.spParcelas = spParcelas;
    this.txtErroDiverso = txtErroDiverso;
    this.txtFalha = txtFalha;
    this.txtMsgCausaErro = txtMsgCausaErro;
    this.txtMsgErro = txtMsgErro;
    this.txtStatusPagamento = txtStatusPagamento;
    this.txtTotalPagarCartao = txtTotalPagarCartao;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentGerenciarPagamentoCartaoBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment, so the root receives no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentGerenciarPagamentoCartaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout's own root; letting the
    // inflater attach would return parent instead, and bind would then search the wrong tree. A
    // non-null parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.content_gerenciar_pagamento_cartao, parent, false);
    if (attachToParent) {
      // Attachment is done here by hand, so passing true with a null parent fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentGerenciarPagamentoCartaoBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id is declared outside the labeled block so its last value survives a break. Every lookup
    // sets it before searching, so after a break it names exactly the view that was not found.
    missingId: {
      id = R.id.btnCancelarFinalizarPagamento;
      // findChildViewById is generic, so each local's declared type decides the cast. If the
      // layout gives this id a view of another class, a ClassCastException is raised here rather
      // than the missing-view error below.
      AppCompatButton btnCancelarFinalizarPagamento = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelarFinalizarPagamento == null) {
        break missingId;
      }

      id = R.id.btnEnviarComprovante;
      AppCompatButton btnEnviarComprovante = ViewBindings.findChildViewById(rootView, id);
      if (btnEnviarComprovante == null) {
        break missingId;
      }

      id = R.id.btnEnviarComprovanteCancelamento;
      AppCompatButton btnEnviarComprovanteCancelamento = ViewBindings.findChildViewById(rootView, id);
      if (btnEnviarComprovanteCancelamento == null) {
        break missingId;
      }

      id = R.id.btnEnviarTrazacao;
      AppCompatButton btnEnviarTrazacao = ViewBindings.findChildViewById(rootView, id);
      if (btnEnviarTrazacao == null) {
        break missingId;
      }

      id = R.id.btnFinalizarPagamento;
      AppCompatButton btnFinalizarPagamento = ViewBindings.findChildViewById(rootView, id);
      if (btnFinalizarPagamento == null) {
        break missingId;
      }

      id = R.id.btnImprimirComprovante;
      AppCompatButton btnImprimirComprovante = ViewBindings.findChildViewById(rootView, id);
      if (btnImprimirComprovante == null) {
        break missingId;
      }

      id = R.id.btnNovaNFCEP;
      LinearLayout btnNovaNFCEP = ViewBindings.findChildViewById(rootView, id);
      if (btnNovaNFCEP == null) {
        break missingId;
      }

      id = R.id.btnNovaNFE;
      // The only CardView lookup; if this view's class changes in the layout, the local, the field
      // and the constructor parameter must change together.
      CardView btnNovaNFE = ViewBindings.findChildViewById(rootView, id);
      if (btnNovaNFE == null) {
        break missingId;
      }

      id = R.id.btnNovaNFEP;
      LinearLayout btnNovaNFEP = ViewBindings.findChildViewById(rootView, id);
      if (btnNovaNFEP == null) {
        break missingId;
      }

      id = R.id.btnSairPag;
      AppCompatButton btnSairPag = ViewBindings.findChildViewById(rootView, id);
      if (btnSairPag == null) {
        break missingId;
      }

      id = R.id.llCredito;
      LinearLayoutCompat llCredito = ViewBindings.findChildViewById(rootView, id);
      if (llCredito == null) {
        break missingId;
      }

      id = R.id.llDebito;
      LinearLayoutCompat llDebito = ViewBindings.findChildViewById(rootView, id);
      if (llDebito == null) {
        break missingId;
      }

      id = R.id.llErroDiversoPg;
      LinearLayoutCompat llErroDiversoPg = ViewBindings.findChildViewById(rootView, id);
      if (llErroDiversoPg == null) {
        break missingId;
      }

      id = R.id.llPagamentoAprovado;
      LinearLayoutCompat llPagamentoAprovado = ViewBindings.findChildViewById(rootView, id);
      if (llPagamentoAprovado == null) {
        break missingId;
      }

      id = R.id.llPagamentoImprimir;
      LinearLayoutCompat llPagamentoImprimir = ViewBindings.findChildViewById(rootView, id);
      if (llPagamentoImprimir == null) {
        break missingId;
      }

      id = R.id.llPagamentoPedirCartao;
      LinearLayoutCompat llPagamentoPedirCartao = ViewBindings.findChildViewById(rootView, id);
      if (llPagamentoPedirCartao == null) {
        break missingId;
      }

      id = R.id.llPagamentoReprovado;
      LinearLayoutCompat llPagamentoReprovado = ViewBindings.findChildViewById(rootView, id);
      if (llPagamentoReprovado == null) {
        break missingId;
      }

      id = R.id.llProcessandoPagamento;
      LinearLayoutCompat llProcessandoPagamento = ViewBindings.findChildViewById(rootView, id);
      if (llProcessandoPagamento == null) {
        break missingId;
      }

      id = R.id.prossBarPag;
      ProgressBar prossBarPag = ViewBindings.findChildViewById(rootView, id);
      if (prossBarPag == null) {
        break missingId;
      }

      // Lookup order decides which id is reported when several are absent. If both spParcelas and
      // txtFalha were missing, only spParcelas would be named, since it is checked first.
      id = R.id.spParcelas;
      Spinner spParcelas = ViewBindings.findChildViewById(rootView, id);
      if (spParcelas == null) {
        break missingId;
      }

      id = R.id.txtErroDiverso;
      TextView txtErroDiverso = ViewBindings.findChildViewById(rootView, id);
      if (txtErroDiverso == null) {
        break missingId;
      }

      id = R.id.txtFalha;
      TextView txtFalha = ViewBindings.findChildViewById(rootView, id);
      if (txtFalha == null) {
        break missingId;
      }

      id = R.id.txtMsgCausaErro;
      TextView txtMsgCausaErro = ViewBindings.findChildViewById(rootView, id);
      if (txtMsgCausaErro == null) {
        break missingId;
      }

      id = R.id.txtMsgErro;
      TextView txtMsgErro = ViewBindings.findChildViewById(rootView, id);
      if (txtMsgErro == null) {
        break missingId;
      }

      id = R.id.txtStatusPagamento;
      TextView txtStatusPagamento = ViewBindings.findChildViewById(rootView, id);
      if (txtStatusPagamento == null) {
        break missingId;
      }

      id = R.id.txtTotalPagarCartao;
      TextView txtTotalPagarCartao = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalPagarCartao == null) {
        break missingId;
      }

      // Runs only after all twenty-six lookups succeeded; the cast requires the layout's top view
      // to be a LinearLayout, otherwise a ClassCastException is thrown.
      return new ContentGerenciarPagamentoCartaoBinding((LinearLayout) rootView,
          btnCancelarFinalizarPagamento, btnEnviarComprovante, btnEnviarComprovanteCancelamento,
          btnEnviarTrazacao, btnFinalizarPagamento, btnImprimirComprovante, btnNovaNFCEP, btnNovaNFE,
          btnNovaNFEP, btnSairPag, llCredito, llDebito, llErroDiversoPg, llPagamentoAprovado,
          llPagamentoImprimir, llPagamentoPedirCartao, llPagamentoReprovado,
          llProcessandoPagamento, prossBarPag, spParcelas, txtErroDiverso, txtFalha,
          txtMsgCausaErro, txtMsgErro, txtStatusPagamento, txtTotalPagarCartao);
    }
    // For a missing txtStatusPagamento, getResourceName yields a name of the form
    // package:id/txtStatusPagamento, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
