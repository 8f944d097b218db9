/*
 * Inflates list_item_printernameandmac and binds its RelativeLayout root with three required
 * children: btListItemPrinterIcon, tvListItemPrinterMac and tvListItemPrinterName. inflate hands
 * the new root to bind, which finds the children in that order. bind then either builds the
 * instance or throws, naming the first absent id.
 */
package br.com.fenrevan.emissorweb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fenrevan.emissorweb.R;

public final class ListItemPrinternameandmacBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btListItemPrinterIcon;

  @NonNull
  public final TextView tvListItemPrinterMac;

  @NonNull
  public final TextView tvListItemPrinterName;

  private ListItemPrinternameandmacBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btListItemPrinterIcon, @NonNull TextView tvListItemPrinterMac,
      @NonNull TextView tvListItemPrinterName) {
    this.rootView = rootView;
    this.btListItemPrinterIcon = btListItemPrinterIcon;
    this.tvListItemPrinterMac = tvListItemPrinterMac;
    this.tvListItemPrinterName = tvListItemPrinterName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPrinternameandmacBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated detached and added by hand when attachToParent is true, which needs a
   * non-null parent.
   */
  @NonNull
  public static ListItemPrinternameandmacBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_printernameandmac, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemPrinternameandmacBinding bind(@NonNull View rootView) {
    // Each lookup records its id; a missing view breaks out to the error below.
    int id;
    // Unlike the nota layouts, the root is not cast until the constructor call below, so missing
    // children are reported before a wrong root type would be.
    missingId: {
      id = R.id.btListItemPrinterIcon;
      // Lookups search only the descendants of rootView, so these ids must not be on the root
      // itself.
      ImageView btListItemPrinterIcon = ViewBindings.findChildViewById(rootView, id);
      if (btListItemPrinterIcon == null) {
        break missingId;
      }

      id = R.id.tvListItemPrinterMac;
      TextView tvListItemPrinterMac = ViewBindings.findChildViewById(rootView, id);
      if (tvListItemPrinterMac == null) {
        break missingId;
      }

      id = R.id.tvListItemPrinterName;
      TextView tvListItemPrinterName = ViewBindings.findChildViewById(rootView, id);
      if (tvListItemPrinterName == null) {
        break missingId;
      }

      // All three children were found, and the RelativeLayout cast here is the last point where
      // bind can throw.
      return new ListItemPrinternameandmacBinding((RelativeLayout) rootView, btListItemPrinterIcon,
          tvListItemPrinterMac, tvListItemPrinterName);
    }
    // For example, with the icon present but tvListItemPrinterMac absent, id is
    // R.id.tvListItemPrinterMac here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
