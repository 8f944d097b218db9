/*
 * Wraps the inflated content_configuracoes_app layout, a LinearLayout root, and holds its two
 * buttons as final fields. Both inflate overloads build the view tree and then hand it to bind.
 * bind looks up each required child by id. It then either builds the object through the private
 * constructor or throws, naming the first id it could not find.
 */
package br.com.fenrevan.emissorweb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fenrevan.emissorweb.R;

public final class ContentConfiguracoesAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLimparCofigImpressora;

  @NonNull
  public final Button btnReset;

  /**
   * Only bind calls this, so every instance carries non-null views taken from the same root.
   */
  private ContentConfiguracoesAppBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnLimparCofigImpressora, @NonNull Button btnReset) {
    this.rootView = rootView;
    this.btnLimparCofigImpressora = btnLimparCofigImpressora;
    this.btnReset = btnReset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentConfiguracoesAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentConfiguracoesAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while giving false here lets the inflater use the parent's layout parameters
    // without attaching. Attaching is done by hand below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.content_configuracoes_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentConfiguracoesAppBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btnLimparCofigImpressora;
      Button btnLimparCofigImpressora = ViewBindings.findChildViewById(rootView, id);
      if (btnLimparCofigImpressora == null) {
        break missingId;
      }

      id = R.id.btnReset;
      Button btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      return new ContentConfiguracoesAppBinding((LinearLayout) rootView,
          btnLimparCofigImpressora, btnReset);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
