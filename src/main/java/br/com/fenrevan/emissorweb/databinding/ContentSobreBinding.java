/*
 * Gives typed access to the ImageView and TextView of the content_sobre layout, whose root is a
 * LinearLayout. inflate creates the tree and passes it to bind, which checks both children before
 * building the object.
 */
package br.com.fenrevan.emissorweb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fenrevan.emissorweb.R;

public final class ContentSobreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgEmissor;

  @NonNull
  public final TextView txtVersao;

  private ContentSobreBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgEmissor,
      @NonNull TextView txtVersao) {
    this.rootView = rootView;
    this.imgEmissor = imgEmissor;
    this.txtVersao = txtVersao;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSobreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentSobreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root is attached below, and the parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.content_sobre, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSobreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, so if both views are missing, only imgEmissor is named in the
      // exception.
      id = R.id.imgEmissor;
      ImageView imgEmissor = ViewBindings.findChildViewById(rootView, id);
      if (imgEmissor == null) {
        break missingId;
      }

      id = R.id.txtVersao;
      TextView txtVersao = ViewBindings.findChildViewById(rootView, id);
      if (txtVersao == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed, so a wrong root type
      // throws ClassCastException at this point.
      return new ContentSobreBinding((LinearLayout) rootView, imgEmissor, txtVersao);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
