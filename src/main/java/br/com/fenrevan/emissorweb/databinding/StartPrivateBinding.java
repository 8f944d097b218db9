/*
 * Inflates start_private and binds its LinearLayout root plus twelve required children: four
 * buttons, six radio buttons and two text views. Creation runs inflate, then bind, then the
 * private constructor. bind searches the children in field order and stops at the first one
 * missing, so a returned instance always has every field set. Unlike the nota layouts, the root is
 * not stored in a second field and is cast only once all twelve children are found.
 */
package br.com.fenrevan.emissorweb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fenrevan.emissorweb.R;

/**
 * Instances are built only by bind, so every public field refers to a view found under the root
 * passed to it.
 */
public final class StartPrivateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnTestBLE;

  @NonNull
  public final Button btnTestBT;

  @NonNull
  public final Button btnTestNET;

  @NonNull
  public final Button btnTestUSB;

  /**
   * The four print count radio buttons are separate fields, and the binding keeps no record of
   * which one is checked, so the selection must be read from the views themselves.
   */
  @NonNull
  public final RadioButton radioButtonPrintCount1;

  @NonNull
  public final RadioButton radioButtonPrintCount10;

  @NonNull
  public final RadioButton radioButtonPrintCount100;

  @NonNull
  public final RadioButton radioButtonPrintCount1000;

  @NonNull
  public final RadioButton radioButtonTicket58;

  @NonNull
  public final RadioButton radioButtonTicket80;

  @NonNull
  public final TextView textViewPrintCount;

  @NonNull
  public final TextView textViewTicketType;

  /**
   * Assigns each argument unchanged. The parameter order must match the order bind passes them in,
   * since several parameters share a type and a swap would still compile.
   */
  private StartPrivateBinding(@NonNull LinearLayout rootView, @NonNull Button btnTestBLE,
      @NonNull Button btnTestBT, @NonNull Button btnTestNET, @NonNull Button btnTestUSB,
      @NonNull RadioButton radioButtonPrintCount1, @NonNull RadioButton radioButtonPrintCount10,
      @NonNull RadioButton radioButtonPrintCount100, @NonNull RadioButton radioButtonPrintCount1000,
      @NonNull RadioButton radioButtonTicket58, @NonNull RadioButton radioButtonTicket80,
      @NonNull TextView textViewPrintCount, @NonNull TextView textViewTicketType) {
    this.rootView = rootView;
    this.btnTestBLE = btnTestBLE;
    this.btnTestBT = btnTestBT;
    this.btnTestNET = btnTestNET;
    this.btnTestUSB = btnTestUSB;
    this.radioButtonPrintCount1 = radioButtonPrintCount1;
    this.radioButtonPrintCount10 = radioButtonPrintCount10;
    this.radioButtonPrintCount100 = radioButtonPrintCount100;
    this.radioButtonPrintCount1000 = radioButtonPrintCount1000;
    this.radioButtonTicket58 = radioButtonTicket58;
    this.radioButtonTicket80 = radioButtonTicket80;
    this.textViewPrintCount = textViewPrintCount;
    this.textViewTicketType = textViewTicketType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartPrivateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated detached, so the parent only supplies layout parameters. With
   * attachToParent true the root is then added to parent, which must not be null.
   */
  @NonNull
  public static StartPrivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.start_private, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartPrivateBinding bind(@NonNull View rootView) {
    // Each lookup records its id; a missing view breaks out to the error below.
    int id;
    missingId: {
      // Each findChildViewById call searches only below rootView. The result is assigned to the
      // declared type, so an id on a view of a different class would fail with ClassCastException
      // here rather than take the break.
      id = R.id.btnTestBLE;
      Button btnTestBLE = ViewBindings.findChildViewById(rootView, id);
      if (btnTestBLE == null) {
        break missingId;
      }

      id = R.id.btnTestBT;
      Button btnTestBT = ViewBindings.findChildViewById(rootView, id);
      if (btnTestBT == null) {
        break missingId;
      }

      id = R.id.btnTestNET;
      Button btnTestNET = ViewBindings.findChildViewById(rootView, id);
      if (btnTestNET == null) {
        break missingId;
      }

      id = R.id.btnTestUSB;
      Button btnTestUSB = ViewBindings.findChildViewById(rootView, id);
      if (btnTestUSB == null) {
        break missingId;
      }

      // The radio button lookups run in count order 1, 10, 100, 1000, then the two ticket buttons,
      // and whichever id is absent first is the one reported.
      id = R.id.radioButtonPrintCount1;
      RadioButton radioButtonPrintCount1 = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonPrintCount1 == null) {
        break missingId;
      }

      id = R.id.radioButtonPrintCount10;
      RadioButton radioButtonPrintCount10 = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonPrintCount10 == null) {
        break missingId;
      }

      id = R.id.radioButtonPrintCount100;
      RadioButton radioButtonPrintCount100 = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonPrintCount100 == null) {
        break missingId;
      }

      id = R.id.radioButtonPrintCount1000;
      RadioButton radioButtonPrintCount1000 = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonPrintCount1000 == null) {
        break missingId;
      }

      id = R.id.radioButtonTicket58;
      RadioButton radioButtonTicket58 = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonTicket58 == null) {
        break missingId;
      }

      id = R.id.radioButtonTicket80;
      RadioButton radioButtonTicket80 = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonTicket80 == null) {
        break missingId;
      }

      // The two text views are checked last, so a missing textViewTicketType is only reported when
      // all ten buttons before it were found.
      id = R.id.textViewPrintCount;
      TextView textViewPrintCount = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrintCount == null) {
        break missingId;
      }

      id = R.id.textViewTicketType;
      TextView textViewTicketType = ViewBindings.findChildViewById(rootView, id);
      if (textViewTicketType == null) {
        break missingId;
      }

      // The LinearLayout cast happens here, after every lookup, so a root of another type is
      // noticed only once all children exist.
      return new StartPrivateBinding((LinearLayout) rootView, btnTestBLE, btnTestBT, btnTestNET,
          btnTestUSB, radioButtonPrintCount1, radioButtonPrintCount10, radioButtonPrintCount100,
          radioButtonPrintCount1000, radioButtonTicket58, radioButtonTicket80, textViewPrintCount,
          textViewTicketType);
    }
    // getResourceName turns the saved id into its resource name. For example, if
    // radioButtonTicket80 is the first view not found, id equals R.id.radioButtonTicket80 and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
