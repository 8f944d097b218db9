/*
 * Binds the content_status layout, a NestedScrollView holding two RecyclerViews and six TextViews,
 * to final fields. inflate creates the tree and passes it to bind, which resolves the eight
 * children in order. bind throws an exception naming the first child that is absent. The private
 * constructor is reached only after every check passes, so callers then read the fields directly
 * without null checks.
 */
package br.com.fenrevan.emissorweb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fenrevan.emissorweb.R;

public final class ContentStatusBinding implements ViewBinding {
  /**
   * getRoot returns this as a NestedScrollView, the same type bind casts the root to.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * recyclerView and recyclerViewNFE are distinct views, each found by its own id.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewNFE;

  @NonNull
  public final TextView txtCNPJ;

  @NonNull
  public final TextView txtQuant;

  @NonNull
  public final TextView txtSerie;

  @NonNull
  public final TextView txtTotal;

  @NonNull
  public final TextView txtUltimaNota;

  @NonNull
  public final TextView txtUltimaNotaNFe;

  private ContentStatusBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerViewNFE,
      @NonNull TextView txtCNPJ, @NonNull TextView txtQuant, @NonNull TextView txtSerie,
      @NonNull TextView txtTotal, @NonNull TextView txtUltimaNota,
      @NonNull TextView txtUltimaNotaNFe) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.recyclerViewNFE = recyclerViewNFE;
    this.txtCNPJ = txtCNPJ;
    this.txtQuant = txtQuant;
    this.txtSerie = txtSerie;
    this.txtTotal = txtTotal;
    this.txtUltimaNota = txtUltimaNota;
    this.txtUltimaNotaNFe = txtUltimaNotaNFe;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false for the inflater, so it returns the layout root itself, which bind
    // needs. The explicit add below then requires a non-null parent.
    View root = inflater.inflate(R.layout.content_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentStatusBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress; a break jumps past the return with id still set to the
    // view that was not found.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewNFE;
      RecyclerView recyclerViewNFE = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewNFE == null) {
        break missingId;
      }

      // Example: with txtCNPJ missing but both RecyclerViews present, id is R.id.txtCNPJ at the
      // break, and the remaining five TextViews are never searched.
      id = R.id.txtCNPJ;
      TextView txtCNPJ = ViewBindings.findChildViewById(rootView, id);
      if (txtCNPJ == null) {
        break missingId;
      }

      id = R.id.txtQuant;
      TextView txtQuant = ViewBindings.findChildViewById(rootView, id);
      if (txtQuant == null) {
        break missingId;
      }

      id = R.id.txtSerie;
      TextView txtSerie = ViewBindings.findChildViewById(rootView, id);
      if (txtSerie == null) {
        break missingId;
      }

      id = R.id.txtTotal;
      TextView txtTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtTotal == null) {
        break missingId;
      }

      id = R.id.txtUltimaNota;
      TextView txtUltimaNota = ViewBindings.findChildViewById(rootView, id);
      if (txtUltimaNota == null) {
        break missingId;
      }

      id = R.id.txtUltimaNotaNFe;
      TextView txtUltimaNotaNFe = ViewBindings.findChildViewById(rootView, id);
      if (txtUltimaNotaNFe == null) {
        break missingId;
      }

      // The cast to NestedScrollView comes after all eight lookups, so a root of another type
      // raises ClassCastException rather than the missing-view error.
      return new ContentStatusBinding((NestedScrollView) rootView, recyclerView, recyclerViewNFE,
          txtCNPJ, txtQuant, txtSerie, txtTotal, txtUltimaNota, txtUltimaNotaNFe);
    }
    // Reached only after a break; getResourceName turns id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
