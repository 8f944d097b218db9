/*
 * Holds direct references to the views of the content_principal layout, so callers read them as
 * fields instead of looking each one up by id. The static inflate methods build the view tree and
 * hand it to bind. bind finds every required child, fails fast if any is absent, and only then
 * calls the private constructor; it can also be called on a tree inflated elsewhere. The root
 * RelativeLayout is exposed both through getRoot and as the LLlistaPedidos field, so the two are
 * the same object. Every field is final and set once, and none is null once construction succeeds.
 */
package br.com.fenrevan.emissorweb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fenrevan.emissorweb.R;

public final class ContentPrincipalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout LLlistaPedidos;

  @NonNull
  public final LinearLayout btnSincronizarNotasNFC;

  @NonNull
  public final LinearLayout btnSincronizarNotasPrincipal;

  @NonNull
  public final ImageView imgEmissor;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textHome;

  @NonNull
  public final TextView txtCodUnidade;

  @NonNull
  public final TextView txtContigencia;

  @NonNull
  public final TextView txtDataUltimoSinc;

  @NonNull
  public final TextView txtEmpresa;

  @NonNull
  public final TextView txtNFCeVinculada;

  @NonNull
  public final TextView txtStatusTransmissao;

  @NonNull
  public final TextView txtTotMemoria;

  @NonNull
  public final TextView txtTransmitida;

  @NonNull
  public final TextView txtVersao;

  @NonNull
  public final TextView txtchave;

  /**
   * Private, so an instance can only come from bind, which has already checked each argument for
   * null.
   */
  private ContentPrincipalBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout LLlistaPedidos, @NonNull LinearLayout btnSincronizarNotasNFC,
      @NonNull LinearLayout btnSincronizarNotasPrincipal, @NonNull ImageView imgEmissor,
      @NonNull RecyclerView recyclerView, @NonNull TextView textHome,
      @NonNull TextView txtCodUnidade, @NonNull TextView txtContigencia,
      @NonNull TextView txtDataUltimoSinc, @NonNull TextView txtEmpresa,
      @NonNull TextView txtNFCeVinculada, @NonNull TextView txtStatusTransmissao,
      @NonNull TextView txtTotMemoria, @NonNull TextView txtTransmitida,
      @NonNull TextView txtVersao, @NonNull TextView txtchave) {
    this.rootView = rootView;
    this.LLlistaPedidos = LLlistaPedidos;
    this.btnSincronizarNotasNFC = btnSincronizarNotasNFC;
    this.btnSincronizarNotasPrincipal = btnSincronizarNotasPrincipal;
    this.imgEmissor = imgEmissor;
    this.recyclerView = recyclerView;
    this.textHome = textHome;
    this.txtCodUnidade = txtCodUnidade;
    this.txtContigencia = txtContigencia;
    this.txtDataUltimoSinc = txtDataUltimoSinc;
    this.txtEmpresa = txtEmpresa;
    this.txtNFCeVinculada = txtNFCeVinculada;
    this.txtStatusTransmissao = txtStatusTransmissao;
    this.txtTotMemoria = txtTotMemoria;
    this.txtTransmitida = txtTransmitida;
    this.txtVersao = txtVersao;
    this.txtchave = txtchave;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPrincipalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets default layout params and
    // the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPrincipalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params match the parent's type. Attaching is
    // always false here, so the inflater returns the layout's own root, which bind needs, rather
    // than the parent; attaching is done explicitly below.
    View root = inflater.inflate(R.layout.content_principal, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentPrincipalBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it still names the view that could not be
    // found.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException instead of the missing-view error.
      RelativeLayout LLlistaPedidos = (RelativeLayout) rootView;
      id = R.id.btnSincronizarNotasNFC;
      // Each lookup searches below rootView. A null result leaves the labeled block and skips
      // every later lookup, so only the first missing view in this order is reported. For example,
      // if txtEmpresa is absent but all earlier views exist, id is R.id.txtEmpresa at the break,
      // and the message ends with a name of the form package:id/txtEmpresa.
      LinearLayout btnSincronizarNotasNFC = ViewBindings.findChildViewById(rootView, id);
      if (btnSincronizarNotasNFC == null) {
        break missingId;
      }

      id = R.id.btnSincronizarNotasPrincipal;
      LinearLayout btnSincronizarNotasPrincipal = ViewBindings.findChildViewById(rootView, id);
      if (btnSincronizarNotasPrincipal == null) {
        break missingId;
      }

      id = R.id.imgEmissor;
      ImageView imgEmissor = ViewBindings.findChildViewById(rootView, id);
      if (imgEmissor == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_home;
      TextView textHome = ViewBindings.findChildViewById(rootView, id);
      if (textHome == null) {
        break missingId;
      }

      id = R.id.txtCodUnidade;
      TextView txtCodUnidade = ViewBindings.findChildViewById(rootView, id);
      if (txtCodUnidade == null) {
        break missingId;
      }

      id = R.id.txtContigencia;
      TextView txtContigencia = ViewBindings.findChildViewById(rootView, id);
      if (txtContigencia == null) {
        break missingId;
      }

      id = R.id.txtDataUltimoSinc;
      TextView txtDataUltimoSinc = ViewBindings.findChildViewById(rootView, id);
      if (txtDataUltimoSinc == null) {
        break missingId;
      }

      id = R.id.txtEmpresa;
      TextView txtEmpresa = ViewBindings.findChildViewById(rootView, id);
      if (txtEmpresa == null) {
        break missingId;
      }

      id = R.id.txtNFCeVinculada;
      TextView txtNFCeVinculada = ViewBindings.findChildViewById(rootView, id);
      if (txtNFCeVinculada == null) {
        break missingId;
      }

      id = R.id.txtStatusTransmissao;
      TextView txtStatusTransmissao = ViewBindings.findChildViewById(rootView, id);
      if (txtStatusTransmissao == null) {
        break missingId;
      }

      id = R.id.txtTotMemoria;
      TextView txtTotMemoria = ViewBindings.findChildViewById(rootView, id);
      if (txtTotMemoria == null) {
        break missingId;
      }

      id = R.id.txtTransmitida;
      TextView txtTransmitida = ViewBindings.findChildViewById(rootView, id);
      if (txtTransmitida == null) {
        break missingId;
      }

      id = R.id.txtVersao;
      TextView txtVersao = ViewBindings.findChildViewById(rootView, id);
      if (txtVersao == null) {
        break missingId;
      }

      id = R.id.txtchave;
      TextView txtchave = ViewBindings.findChildViewById(rootView, id);
      if (txtchave == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the root is cast again and passed twice,
      // as rootView and as LLlistaPedidos.
      return new ContentPrincipalBinding((RelativeLayout) rootView, LLlistaPedidos,
          btnSincronizarNotasNFC, btnSincronizarNotasPrincipal, imgEmissor, recyclerView, textHome,
          txtCodUnidade, txtContigencia, txtDataUltimoSinc, txtEmpresa, txtNFCeVinculada,
          txtStatusTransmissao, txtTotMemoria, txtTransmitida, txtVersao, txtchave);
    }
    // Reached only through a break; it turns the integer id into its resource name so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException here signals a layout that lacks a required view, not a null
    // argument.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
