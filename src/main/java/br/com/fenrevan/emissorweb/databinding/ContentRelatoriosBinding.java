/*
 * Wraps the content_relatorios layout, giving typed access to one LinearLayout and three
 * FloatingActionButton views. inflate builds the tree and passes it to bind, which looks up the
 * four children in order. bind throws on the first one that is absent before the private
 * constructor is ever called. Every field is final and non-null once an instance exists.
 */
package br.com.fenrevan.emissorweb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fenrevan.emissorweb.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ContentRelatoriosBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnSincronizarNotasPrincipal;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FloatingActionButton fab1;

  @NonNull
  public final FloatingActionButton fab2;

  private ContentRelatoriosBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnSincronizarNotasPrincipal, @NonNull FloatingActionButton fab,
      @NonNull FloatingActionButton fab1, @NonNull FloatingActionButton fab2) {
    this.rootView = rootView;
    this.btnSincronizarNotasPrincipal = btnSincronizarNotasPrincipal;
    this.fab = fab;
    this.fab1 = fab1;
    this.fab2 = fab2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentRelatoriosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentRelatoriosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only the layout params. Attaching happens separately below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.content_relatorios, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentRelatoriosBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves it at the id that was not found. For
    // example, with fab1 missing the message names fab1, and fab2 is never searched.
    missingId: {
      id = R.id.btnSincronizarNotasPrincipal;
      LinearLayout btnSincronizarNotasPrincipal = ViewBindings.findChildViewById(rootView, id);
      if (btnSincronizarNotasPrincipal == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fab1;
      FloatingActionButton fab1 = ViewBindings.findChildViewById(rootView, id);
      if (fab1 == null) {
        break missingId;
      }

      id = R.id.fab2;
      FloatingActionButton fab2 = ViewBindings.findChildViewById(rootView, id);
      if (fab2 == null) {
        break missingId;
      }

      // Here the root is cast to RelativeLayout only after the lookups. A wrong root type
      // therefore fails with ClassCastException only once all four views were found.
      return new ContentRelatoriosBinding((RelativeLayout) rootView, btnSincronizarNotasPrincipal,
          fab, fab1, fab2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
