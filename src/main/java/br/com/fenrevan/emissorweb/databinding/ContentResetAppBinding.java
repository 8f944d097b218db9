/*
 * Binds the content_reset_app layout to typed fields: two Buttons, seven EditText views (codA
 * through codF plus serial), three TextViews and two LinearLayout containers, all under a
 * LinearLayoutCompat root. inflate creates the tree and delegates to bind, which resolves all
 * fourteen children in a fixed order and only then builds the object through the private
 * constructor. A layout lacking any of these children yields no binding, only an exception naming
 * the first absent id. Fields are final and set once, so callers can read them without null
 * checks.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fenrevan.emissorweb.R;

public final class ContentResetAppBinding implements ViewBinding {
  /**
   * Typed as LinearLayoutCompat, so getRoot returns that type. bind casts to it and throws
   * ClassCastException if the layout's root is of another class.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Button btnConfirmarCodigo;

  @NonNull
  public final Button btnReenviarCodigo;

  @NonNull
  public final TextView cod;

  /**
   * codA to codF are six separate EditText views, each found by its own id and checked on its own.
   */
  @NonNull
  public final EditText codA;

  @NonNull
  public final EditText codB;

  @NonNull
  public final EditText codC;

  @NonNull
  public final EditText codD;

  @NonNull
  public final EditText codE;

  @NonNull
  public final EditText codF;

  @NonNull
  public final TextView copyright;

  @NonNull
  public final LinearLayout formReset;

  @NonNull
  public final LinearLayout msgReset;

  @NonNull
  public final EditText serial;

  @NonNull
  public final TextView txtMsgReset;

  /**
   * Private: instances come only from bind, after every argument was checked for null.
   */
  private ContentResetAppBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull Button btnConfirmarCodigo, @NonNull Button btnReenviarCodigo, @NonNull TextView cod,
      @NonNull EditText codA, @NonNull EditText codB, @NonNull EditText codC,
      @NonNull EditText codD, @NonNull EditText codE, @NonNull EditText codF,
      @NonNull TextView copyright, @NonNull LinearLayout formReset, @NonNull LinearLayout msgReset,
      @NonNull EditText serial, @NonNull TextView txtMsgReset) {
    this.rootView = rootView;
    this.btnConfirmarCodigo = btnConfirmarCodigo;
    this.btnReenviarCodigo = btnReenviarCodigo;
    this.cod = cod;
    this.codA = codA;
    this.codB = codB;
    this.codC = codC;
    this.codD = codD;
    this.codE = codE;
    this.codF = codF;
    this.copyright = copyright;
    this.formReset = formReset;
    this.msgReset = msgReset;
    this.serial = serial;
    this.txtMsgReset = txtMsgReset;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentResetAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets default layout params, and the caller is responsible for
    // adding getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentResetAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false for the inflater, so it returns the layout's own root rather than the
    // parent. When attaching is requested it is done explicitly below, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.content_reset_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentResetAppBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; its value at a break identifies the missing view for
    // the message below.
    int id;
    missingId: {
      id = R.id.btnConfirmarCodigo;
      Button btnConfirmarCodigo = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmarCodigo == null) {
        break missingId;
      }

      id = R.id.btnReenviarCodigo;
      Button btnReenviarCodigo = ViewBindings.findChildViewById(rootView, id);
      if (btnReenviarCodigo == null) {
        break missingId;
      }

      id = R.id.cod;
      TextView cod = ViewBindings.findChildViewById(rootView, id);
      if (cod == null) {
        break missingId;
      }

      // Example: if codC is missing, codA and codB succeed, id becomes R.id.codC, the break skips
      // codD onward, and the exception names codC.
      id = R.id.codA;
      EditText codA = ViewBindings.findChildViewById(rootView, id);
      if (codA == null) {
        break missingId;
      }

      id = R.id.codB;
      EditText codB = ViewBindings.findChildViewById(rootView, id);
      if (codB == null) {
        break missingId;
      }

      id = R.id.codC;
      EditText codC = ViewBindings.findChildViewById(rootView, id);
      if (codC == null) {
        break missingId;
      }

      id = R.id.codD;
      EditText codD = ViewBindings.findChildViewById(rootView, id);
      if (codD == null) {
        break missingId;
      }

      id = R.id.codE;
      EditText codE = ViewBindings.findChildViewById(rootView, id);
      if (codE == null) {
        break missingId;
      }

      id = R.id.codF;
      EditText codF = ViewBindings.findChildViewById(rootView, id);
      if (codF == null) {
        break missingId;
      }

      id = R.id.copyright;
      TextView copyright = ViewBindings.findChildViewById(rootView, id);
      if (copyright == null) {
        break missingId;
      }

      id = R.id.formReset;
      LinearLayout formReset = ViewBindings.findChildViewById(rootView, id);
      if (formReset == null) {
        break missingId;
      }

      id = R.id.msgReset;
      LinearLayout msgReset = ViewBindings.findChildViewById(rootView, id);
      if (msgReset == null) {
        break missingId;
      }

      id = R.id.serial;
      EditText serial = ViewBindings.findChildViewById(rootView, id);
      if (serial == null) {
        break missingId;
      }

      id = R.id.txtMsgReset;
      TextView txtMsgReset = ViewBindings.findChildViewById(rootView, id);
      if (txtMsgReset == null) {
        break missingId;
      }

      // Reached only after all fourteen checks pass; the cast of the root happens here, after the
      // lookups.
      return new ContentResetAppBinding((LinearLayoutCompat) rootView, btnConfirmarCodigo,
          btnReenviarCodigo, cod, codA, codB, codC, codD, codE, codF, copyright, formReset,
          msgReset, serial, txtMsgReset);
    }
    // Runs only after a break; the resource name replaces the bare integer in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
