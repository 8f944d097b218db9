/*
 * Inflates the layout_nota_contigencia resource and binds its RelativeLayout root and two required
 * buttons into final fields. inflate leads to bind, and bind either returns a fully populated
 * instance or throws when a button id is not found under the root.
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

public final class LayoutNotaContigenciaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, because bind casts the root and stores it here as well.
   */
  @NonNull
  public final RelativeLayout NSdadosNFCeCont;

  @NonNull
  public final Button btnPrintNotaCont;

  @NonNull
  public final Button btnReTransmitir;

  private LayoutNotaContigenciaBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout NSdadosNFCeCont, @NonNull Button btnPrintNotaCont,
      @NonNull Button btnReTransmitir) {
    this.rootView = rootView;
    this.NSdadosNFCeCont = NSdadosNFCeCont;
    this.btnPrintNotaCont = btnPrintNotaCont;
    this.btnReTransmitir = btnReTransmitir;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotaContigenciaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by hand after inflating with false, and a true flag with a null parent fails
   * at addView.
   */
  @NonNull
  public static LayoutNotaContigenciaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_nota_contigencia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotaContigenciaBinding bind(@NonNull View rootView) {
    // Each lookup records its id; a missing view breaks out to the error below.
    int id;
    missingId: {
      // A root of another type fails with ClassCastException here, before the buttons are
      // searched.
      RelativeLayout NSdadosNFCeCont = (RelativeLayout) rootView;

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

      // Only reached when both buttons were found.
      return new LayoutNotaContigenciaBinding((RelativeLayout) rootView, NSdadosNFCeCont,
          btnPrintNotaCont, btnReTransmitir);
    }
    // Resolves the id of whichever lookup failed, btnPrintNotaCont first and then
    // btn_reTransmitir, into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
