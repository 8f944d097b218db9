/*
 * Gives typed access to the content_gerenciar_banco_producao layout. inflate builds the view tree
 * and passes its root to bind. bind finds four child views by id and gives them, with the root, to
 * the private constructor, which stores them in final fields. getRoot returns the RelativeLayout
 * at the top. No other state is kept, so each inflate or bind call yields a new, independent
 * binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fenrevan.emissorweb.R;

public final class ContentGerenciarBancoProducaoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnSincronizarNotas;

  @NonNull
  public final LinearLayout btnSincronizarNotasFinalizar;

  @NonNull
  public final ImageView imgSincronizarNotas;

  @NonNull
  public final TextView txtSincronizarNotas;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ContentGerenciarBancoProducaoBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnSincronizarNotas,
      @NonNull LinearLayout btnSincronizarNotasFinalizar, @NonNull ImageView imgSincronizarNotas,
      @NonNull TextView txtSincronizarNotas) {
    this.rootView = rootView;
    this.btnSincronizarNotas = btnSincronizarNotas;
    this.btnSincronizarNotasFinalizar = btnSincronizarNotasFinalizar;
    this.imgSincronizarNotas = imgSincronizarNotas;
    this.txtSincronizarNotas = txtSincronizarNotas;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentGerenciarBancoProducaoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout parameters from a container and is not attached
    // to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentGerenciarBancoProducaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own top view rather than the
    // parent, while a given parent still supplies layout parameters. When attachToParent is true,
    // parent must be non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.content_gerenciar_banco_producao, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentGerenciarBancoProducaoBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btnSincronizarNotas;
      LinearLayout btnSincronizarNotas = ViewBindings.findChildViewById(rootView, id);
      if (btnSincronizarNotas == null) {
        break missingId;
      }

      id = R.id.btnSincronizarNotasFinalizar;
      LinearLayout btnSincronizarNotasFinalizar = ViewBindings.findChildViewById(rootView, id);
      if (btnSincronizarNotasFinalizar == null) {
        break missingId;
      }

      id = R.id.imgSincronizarNotas;
      ImageView imgSincronizarNotas = ViewBindings.findChildViewById(rootView, id);
      if (imgSincronizarNotas == null) {
        break missingId;
      }

      id = R.id.txtSincronizarNotas;
      TextView txtSincronizarNotas = ViewBindings.findChildViewById(rootView, id);
      if (txtSincronizarNotas == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a RelativeLayout; any other root type raises
      // a ClassCastException here.
      return new ContentGerenciarBancoProducaoBinding((RelativeLayout) rootView,
          btnSincronizarNotas, btnSincronizarNotasFinalizar, imgSincronizarNotas,
          txtSincronizarNotas);
    }
    // Reached only through a break, so id still holds the lookup that failed; for a missing
    // imgSincronizarNotas the message ends with a name of the form package:id/imgSincronizarNotas.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
