/*
 * Inflates the layout_nota_rejeitada_nfe resource and binds its RelativeLayout root plus three
 * required buttons into final fields. It follows an inflate-then-bind path: bind looks up
 * btn_finalizar, btnPrintNotaCont and btn_reTransmitir in that order and throws on the first one
 * that is absent. Callers therefore either get every field set or no instance at all.
 */
package br.com.fenrevan.emissorweb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fenrevan.emissorweb.R;

public final class LayoutNotaRejeitadaNfeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the root itself, the same object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout NSdadosNFCeCont;

  @NonNull
  public final Button btnFinalizar;

  @NonNull
  public final Button btnPrintNotaCont;

  @NonNull
  public final Button btnReTransmitir;

  private LayoutNotaRejeitadaNfeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout NSdadosNFCeCont, @NonNull Button btnFinalizar,
      @NonNull Button btnPrintNotaCont, @NonNull Button btnReTransmitir) {
    this.rootView = rootView;
    this.NSdadosNFCeCont = NSdadosNFCeCont;
    this.btnFinalizar = btnFinalizar;
    this.btnPrintNotaCont = btnPrintNotaCont;
    this.btnReTransmitir = btnReTransmitir;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotaRejeitadaNfeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true needs a non-null parent, since the root is added to it only
   * after being inflated detached.
   */
  @NonNull
  public static LayoutNotaRejeitadaNfeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_nota_rejeitada_nfe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotaRejeitadaNfeBinding bind(@NonNull View rootView) {
    // Each lookup records its id; a missing view breaks out to the error below.
    int id;
    missingId: {
      // Casting first means a root that is not a RelativeLayout throws ClassCastException before
      // any missing button is reported.
      RelativeLayout NSdadosNFCeCont = (RelativeLayout) rootView;

      id = R.id.btn_finalizar;
      Button btnFinalizar = ViewBindings.findChildViewById(rootView, id);
      if (btnFinalizar == null) {
        break missingId;
      }

      id = R.id.btnPrintNotaCont;
      Button btnPrintNotaCont = ViewBindings.findChildViewById(rootView, id);
      if (btnPrintNotaCont == null) {
        break missingId;
      }

      id = R.id.btn_reTransmitir;
      Button btnReTransmitir = ViewBindings.findChildViewById(rootView, id);
      if (btnReTransmitir == null) {
        break missingId;
      }

      return new LayoutNotaRejeitadaNfeBinding((RelativeLayout) rootView, NSdadosNFCeCont,
          btnFinalizar, btnPrintNotaCont, btnReTransmitir);
    }
    // If btn_finalizar exists but btnPrintNotaCont does not, id equals R.id.btnPrintNotaCont at
    // this point and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
