/*
 * Inflates the layout_nota_autorizada_nfe resource and holds direct references to its root
 * LinearLayout and nine child views in final public fields. Both inflate overloads end in bind,
 * which can also be called on a view inflated elsewhere. bind performs every lookup once and hands
 * the results to the private constructor, so a returned instance always has all fields set. If any
 * required child is absent, no instance is created and bind throws instead, naming the first
 * missing id.
 */
package br.com.fenrevan.emissorweb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fenrevan.emissorweb.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Instances only come from bind, so every field refers to a view that was found in the hierarchy
 * bind received.
 */
public final class LayoutNotaAutorizadaNfeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout object as rootView, since bind assigns the root itself to this
   * field rather than looking up a child.
   */
  @NonNull
  public final LinearLayout NSdadosNFe;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final Button btnSair;

  @NonNull
  public final TextView dataHoraNota;

  @NonNull
  public final FloatingActionButton fabPesqImp;

  @NonNull
  public final LinearLayout linearlayoutdevices;

  @NonNull
  public final ProgressBar progressBarSearchStatus;

  @NonNull
  public final TextView protocoloNota;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final TextView statusNota;

  private LayoutNotaAutorizadaNfeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout NSdadosNFe, @NonNull Button btnPrint, @NonNull Button btnSair,
      @NonNull TextView dataHoraNota, @NonNull FloatingActionButton fabPesqImp,
      @NonNull LinearLayout linearlayoutdevices, @NonNull ProgressBar progressBarSearchStatus,
      @NonNull TextView protocoloNota, @NonNull ScrollView scrollView1,
      @NonNull TextView statusNota) {
    this.rootView = rootView;
    this.NSdadosNFe = NSdadosNFe;
    this.btnPrint = btnPrint;
    this.btnSair = btnSair;
    this.dataHoraNota = dataHoraNota;
    this.fabPesqImp = fabPesqImp;
    this.linearlayoutdevices = linearlayoutdevices;
    this.progressBarSearchStatus = progressBarSearchStatus;
    this.protocoloNota = protocoloNota;
    this.scrollView1 = scrollView1;
    this.statusNota = statusNota;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotaAutorizadaNfeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToParent false, so the parent only supplies layout
   * parameters, and the root is added afterwards before bind runs. Passing true requires a
   * non-null parent, because addView is called on it directly.
   */
  @NonNull
  public static LayoutNotaAutorizadaNfeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_nota_autorizada_nfe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotaAutorizadaNfeBinding bind(@NonNull View rootView) {
    // Each lookup records its id; a missing view breaks out to the error below.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before a missing child could be reported.
      LinearLayout NSdadosNFe = (LinearLayout) rootView;

      id = R.id.btnPrint;
      // findChildViewById searches the views beneath rootView, not rootView itself, so each id
      // must belong to a descendant.
      Button btnPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.btn_sair;
      Button btnSair = ViewBindings.findChildViewById(rootView, id);
      if (btnSair == null) {
        break missingId;
      }

      id = R.id.dataHoraNota;
      TextView dataHoraNota = ViewBindings.findChildViewById(rootView, id);
      if (dataHoraNota == null) {
        break missingId;
      }

      id = R.id.fabPesqImp;
      FloatingActionButton fabPesqImp = ViewBindings.findChildViewById(rootView, id);
      if (fabPesqImp == null) {
        break missingId;
      }

      id = R.id.linearlayoutdevices;
      LinearLayout linearlayoutdevices = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutdevices == null) {
        break missingId;
      }

      id = R.id.progressBarSearchStatus;
      ProgressBar progressBarSearchStatus = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSearchStatus == null) {
        break missingId;
      }

      id = R.id.protocoloNota;
      TextView protocoloNota = ViewBindings.findChildViewById(rootView, id);
      if (protocoloNota == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      ScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      id = R.id.statusNota;
      TextView statusNota = ViewBindings.findChildViewById(rootView, id);
      if (statusNota == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null, so the @NonNull fields hold real
      // views.
      return new LayoutNotaAutorizadaNfeBinding((LinearLayout) rootView, NSdadosNFe, btnPrint,
          btnSair, dataHoraNota, fabPesqImp, linearlayoutdevices, progressBarSearchStatus,
          protocoloNota, scrollView1, statusNota);
    }
    // id still holds the value set just before the failed lookup. For example, if btnPrint is
    // found but btn_sair is not, id is R.id.btn_sair here and the message ends with that
    // resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
