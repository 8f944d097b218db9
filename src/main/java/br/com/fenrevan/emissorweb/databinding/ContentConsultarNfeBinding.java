/*
 * Binds the content_consultar_nfe layout, exposing its button, its EditText and a TextView as
 * public final fields under a LinearLayout root. Callers get an instance from inflate or bind.
 * bind resolves the three children in order and throws a NullPointerException naming the first one
 * missing, so a returned instance never holds a null view.
 */
package br.com.fenrevan.emissorweb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fenrevan.emissorweb.R;

public final class ContentConsultarNfeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConsultarNFE;

  @NonNull
  public final EditText nNota;

  @NonNull
  public final TextView txtNnota;

  private ContentConsultarNfeBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnConsultarNFE, @NonNull EditText nNota, @NonNull TextView txtNnota) {
    this.rootView = rootView;
    this.btnConsultarNFE = btnConsultarNFE;
    this.nNota = nNota;
    this.txtNnota = txtNnota;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the very view that was passed to bind.
    return rootView;
  }

  @NonNull
  public static ContentConsultarNfeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentConsultarNfeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the view is added to it by hand after
    // inflation.
    View root = inflater.inflate(R.layout.content_consultar_nfe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentConsultarNfeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btnConsultarNFE;
      Button btnConsultarNFE = ViewBindings.findChildViewById(rootView, id);
      if (btnConsultarNFE == null) {
        break missingId;
      }

      id = R.id.nNota;
      // The local's declared type fixes what findChildViewById returns. If the view with id nNota
      // is not an EditText, the assignment fails with ClassCastException before the null check is
      // reached.
      EditText nNota = ViewBindings.findChildViewById(rootView, id);
      if (nNota == null) {
        break missingId;
      }

      id = R.id.txtNnota;
      TextView txtNnota = ViewBindings.findChildViewById(rootView, id);
      if (txtNnota == null) {
        break missingId;
      }

      return new ContentConsultarNfeBinding((LinearLayout) rootView, btnConsultarNFE, nNota,
          txtNnota);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
