/*
 * Holds typed references to the views of the R.layout.activity_teste_conexao_impressora layout, so
 * callers can reach them without repeated lookups. Control enters through one of the two inflate
 * methods or directly through bind. inflate builds a view tree from the layout and hands its root
 * to bind, which looks up each required child by id in a fixed order and passes the results to the
 * private constructor. The constructor only stores references, so every public field points into
 * the same tree that getRoot returns, and nothing here changes the views' content or state. If any
 * child is absent, bind stops at the first one and throws a NullPointerException naming that id
 * instead of returning a partly filled object.
 */
package br.com.fenrevan.emissorweb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.fenrevan.emissorweb.R;

public final class ActivityTesteConexaoImpressoraBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is typed RelativeLayout because bind casts the view it receives to
   * that class, and getRoot returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like each public view field below, this is filled from the child with the same-named id
   * (R.id.CabecalhoNFCe here) unless a comment notes otherwise. It is never null once the object
   * exists, because bind throws before construction when a lookup fails.
   */
  @NonNull
  public final LinearLayout CabecalhoNFCe;

  @NonNull
  public final ImageView imgNfeQrCode;

  @NonNull
  public final ImageView imgQrCode;

  @NonNull
  public final ImageView impressora;

  @NonNull
  public final TextView imprimindo;

  /**
   * Looked up under R.id.panel_status rather than a same-named id, so renaming either the field or
   * the resource means changing that lookup in bind as well.
   */
  @NonNull
  public final LinearLayout panelStatus;

  @NonNull
  public final LinearLayout printCabRel;

  @NonNull
  public final LinearLayout printNfe;

  @NonNull
  public final LinearLayout printNfe1;

  @NonNull
  public final LinearLayout printNfe2;

  @NonNull
  public final LinearLayout printNfe3;

  @NonNull
  public final LinearLayout printReimpressao;

  @NonNull
  public final LinearLayout printRel2;

  @NonNull
  public final LinearLayout printRel3;

  @NonNull
  public final LinearLayout printRelNFe;

  @NonNull
  public final LinearLayout printTotais;

  /**
   * Typed as ProgressBar, so the view with R.id.progressBar must be a ProgressBar or a subclass;
   * otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * qrcode, imgQrCode and imgNfeQrCode are three different ImageView ids, each with its own
   * lookup, so they refer to three separate views.
   */
  @NonNull
  public final ImageView qrcode;

  @NonNull
  public final TextView status;

  /**
   * teste, teste1 and teste3 are bound from three separate ids; no teste2 is bound here.
   */
  @NonNull
  public final LinearLayout teste;

  @NonNull
  public final LinearLayout teste1;

  @NonNull
  public final LinearLayout teste3;

  @NonNull
  public final TextView total;

  @NonNull
  public final TextView txtCab1;

  @NonNull
  public final TextView txtCab2;

  @NonNull
  public final TextView txtCab3;

  @NonNull
  public final TextView txtCabRel1;

  @NonNull
  public final TextView txtCabRel2;

  @NonNull
  public final TextView txtCabRel3;

  @NonNull
  public final TextView txtCabRel4;

  @NonNull
  public final TextView txtCabRel5;

  @NonNull
  public final TextView txtConsRec1;

  @NonNull
  public final TextView txtConsRec2;

  @NonNull
  public final TextView txtConsRec3;

  @NonNull
  public final TextView txtConsRec4;

  @NonNull
  public final TextView txtConsumidor;

  @NonNull
  public final TextView txtCorpoRel1;

  @NonNull
  public final TextView txtCorpoRel2;

  @NonNull
  public final TextView txtCorpoRel3;

  @NonNull
  public final TextView txtCorpoRel4;

  @NonNull
  public final TextView txtCorpoRel5;

  @NonNull
  public final TextView txtCorpoRel6;

  @NonNull
  public final TextView txtCorpoRelNfe1;

  @NonNull
  public final TextView txtCorpoRelNfe2;

  @NonNull
  public final TextView txtCorpoRelNfe3;

  @NonNull
  public final TextView txtCorpoRelNfe4;

  @NonNull
  public final TextView txtCorpoRelNfe5;

  @NonNull
  public final TextView txtCorpoRelNfe6;

  @NonNull
  public final TextView txtDescCod;

  @NonNull
  public final TextView txtDescDesc;

  @NonNull
  public final TextView txtDescQuant;

  @NonNull
  public final TextView txtDescValTot;

  @NonNull
  public final TextView txtDescValUnit;

  @NonNull
  public final TextView txtEmissao1;

  @NonNull
  public final TextView txtEmissao2;

  @NonNull
  public final TextView txtEmissao3;

  @NonNull
  public final TextView txtEmissao4;

  @NonNull
  public final TextView txtInfoVal1;

  @NonNull
  public final TextView txtInfoVal2;

  @NonNull
  public final TextView txtInfoVal3;

  @NonNull
  public final TextView txtInfoVal4;

  @NonNull
  public final TextView txtNFeDadosAdd;

  @NonNull
  public final TextView txtNFeDescProduto;

  @NonNull
  public final TextView txtNfeCab1;

  @NonNull
  public final TextView txtNfeCab2;

  @NonNull
  public final TextView txtNfeCab3;

  @NonNull
  public final TextView txtNfeCab4;

  @NonNull
  public final TextView txtNfeCab5;

  @NonNull
  public final TextView txtNfeCab50;

  @NonNull
  public final TextView txtNfeCab51;

  @NonNull
  public final TextView txtNfeConsRec2;

  @NonNull
  public final TextView txtNfeConsRec3;

  @NonNull
  public final TextView txtNfeInfoVal2;

  @NonNull
  public final TextView txtNfen;

  @NonNull
  public final TextView txtRecebemos;

  @NonNull
  public final TextView txtReim1;

  @NonNull
  public final TextView txtReim2;

  @NonNull
  public final TextView txtReim3;

  @NonNull
  public final TextView txtReim4;

  @NonNull
  public final TextView txtReim5;

  @NonNull
  public final TextView txtReimpressao;

  @NonNull
  public final TextView txtSerie;

  /**
   * Bound from R.id.txt_status. It is a different view from the status field, which comes from
   * R.id.status.
   */
  @NonNull
  public final TextView txtStatus;

  @NonNull
  public final TextView txtTotNfce;

  @NonNull
  public final TextView txtTotNfe;

  @NonNull
  public final TextView txtTotal;

  @NonNull
  public final TextView txtTributos;

  @NonNull
  public final TextView txtTributosE;

  @NonNull
  public final TextView txtTributosM;

  @NonNull
  public final TextView txtTributosN;

  /**
   * Bound from R.id.txt_version. This is the last lookup in bind, so it is checked only after
   * every other view has been found.
   */
  @NonNull
  public final TextView txtVersion;

  /**
   * Stores each argument in the field of the same name and does no checks of its own; the non-null
   * guarantee comes from bind, which passes the arguments in the declared order. Many parameters
   * share the TextView or LinearLayout type, so swapping two at the call site would still compile
   * but would attach those fields to the wrong views.
   */
  private ActivityTesteConexaoImpressoraBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout CabecalhoNFCe, @NonNull ImageView imgNfeQrCode,
      @NonNull ImageView imgQrCode, @NonNull ImageView impressora, @NonNull TextView imprimindo,
      @NonNull LinearLayout panelStatus, @NonNull LinearLayout printCabRel,
      @NonNull LinearLayout printNfe, @NonNull LinearLayout printNfe1,
      @NonNull LinearLayout printNfe2, @NonNull LinearLayout printNfe3,
      @NonNull LinearLayout printReimpressao, @NonNull LinearLayout printRel2,
      @NonNull LinearLayout printRel3, @NonNull LinearLayout printRelNFe,
      @NonNull LinearLayout printTotais, @NonNull ProgressBar progressBar,
      @NonNull ImageView qrcode, @NonNull TextView status, @NonNull LinearLayout teste,
      @NonNull LinearLayout teste1, @NonNull LinearLayout teste3, @NonNull TextView total,
      @NonNull TextView txtCab1, @NonNull TextView txtCab2, @NonNull TextView txtCab3,
      @NonNull TextView txtCabRel1, @NonNull TextView txtCabRel2, @NonNull TextView txtCabRel3,
      @NonNull TextView txtCabRel4, @NonNull TextView txtCabRel5, @NonNull TextView txtConsRec1,
      @NonNull TextView txtConsRec2, @NonNull TextView txtConsRec3, @NonNull TextView txtConsRec4,
      @NonNull TextView txtConsumidor, @NonNull TextView txtCorpoRel1,
      @NonNull TextView txtCorpoRel2, @NonNull TextView txtCorpoRel3,
      @NonNull TextView txtCorpoRel4, @NonNull TextView txtCorpoRel5,
      @NonNull TextView txtCorpoRel6, @NonNull TextView txtCorpoRelNfe1,
      @NonNull TextView txtCorpoRelNfe2, @NonNull TextView txtCorpoRelNfe3,
      @NonNull TextView txtCorpoRelNfe4, @NonNull TextView txtCorpoRelNfe5,
      @NonNull TextView txtCorpoRelNfe6, @NonNull TextView txtDescCod,
      @NonNull TextView txtDescDesc, @NonNull TextView txtDescQuant,
      @NonNull TextView txtDescValTot, @NonNull TextView txtDescValUnit,
      @NonNull TextView txtEmissao1, @NonNull TextView txtEmissao2, @NonNull TextView txtEmissao3,
      @NonNull TextView txtEmissao4, @NonNull TextView txtInfoVal1, @NonNull TextView txtInfoVal2,
      @NonNull TextView txtInfoVal3, @NonNull TextView txtInfoVal4, @NonNull TextView txtNFeDadosAdd,
      @NonNull TextView txtNFeDescProduto, @NonNull TextView txtNfeCab1,
      @NonNull TextView txtNfeCab2, @NonNull TextView txtNfeCab3, @NonNull TextView txtNfeCab4,
      @NonNull TextView txtNfeCab5, @NonNull TextView txtNfeCab50, @NonNull TextView txtNfeCab51,
      @NonNull TextView txtNfeConsRec2, @NonNull TextView txtNfeConsRec3,
      @NonNull TextView txtNfeInfoVal2, @NonNull TextView txtNfen, @NonNull TextView txtRecebemos,
      @NonNull TextView txtReim1, @NonNull TextView txtReim2, @NonNull TextView txtReim3,
      @NonNull TextView txtReim4, @NonNull TextView txtReim5, @NonNull TextView txtReimpressao,
      @NonNull TextView txtSerie, @NonNull TextView txtStatus, @NonNull TextView txtTotNfce,
      @NonNull TextView txtTotNfe, @NonNull TextView txtTotal, @NonNull TextView txtTributos,
      @NonNull TextView txtTributosE, @NonNull TextView txtTributosM, @NonNull TextView txtTributosN,
      @NonNull TextView txtVersion) {
    this.rootView = rootView;
    this.CabecalhoNFCe = CabecalhoNFCe;
    this.imgNfeQrCode = imgNfeQrCode;
    this.imgQrCode = imgQrCode;
    this.impressora = impressora;
    this.imprimindo = imprimindo;
    this.panelStatus = panelStatus;
    this.printCabRel = printCabRel;
    this.printNfe = printNfe;
    this.printNfe1 = printNfe1;
    this.printNfe2 = printNfe2;
    this.printNfe3 = printNfe3;
    this.printReimpressao = printReimpressao;
    this.printRel2 = printRel2;
    this.printRel3 = printRel3;
    this.printRelNFe = printRelNFe;
    this.printTotais = printTotais;
    this.progressBar = progressBar;
    this.qrcode = qrcode;
    this.status = status;
    this.teste = teste;
    this.teste1 = teste1;
    this.teste3 = teste3;
    this.total = total;
    this.txtCab1 = txtCab1;
    this.txtCab2 = txtCab2;
    this.txtCab3 = txtCab3;
    this.txtCabRel1 = txtCabRel1;
    this.txtCabRel2 = txtCabRel2;
    this.txtCabRel3 = txtCabRel3;
    this.txtCabRel4 = txtCabRel4;
    this.txtCabRel5 = txtCabRel5;
    this.txtConsRec1 = txtConsRec1;
    this.txtConsRec2 = txtConsRec2;
    this.txtConsRec3 = txtConsRec3;
    this.txtConsRec4 = txtConsRec4;
    this.txtConsumidor = txtConsumidor;
    this.txtCorpoRel1 = txtCorpoRel1;
    this.txtCorpoRel2 = txtCorpoRel2;
    this.txtCorpoRel3 = txtCorpoRel3;
    this.txtCorpoRel4 = txtCorpoRel4;
    this.txtCorpoRel5 = txtCorpoRel5;
    this.txtCorpoRel6 = txtCorpoRel6;
    this.txtCorpoRelNfe1 = txtCorpoRelNfe1;
    this.txtCorpoRelNfe2 = txtCorpoRelNfe2;
    this.txtCorpoRelNfe3 = txtCorpoRelNfe3;
    this.txtCorpoRelNfe4 = txtCorpoRelNfe4;
    this.txtCorpoRelNfe5 = txtCorpoRelNfe5;
    this.txtCorpoRelNfe6 = txtCorpoRelNfe6;
    this.txtDescCod = txtDescCod;
    this.txtDescDesc = txtDescDesc;
    this.txtDescQuant = txtDescQuant;
    this.txtDescValTot = txtDescValTot;
    this.txtDescValUnit = txtDescValUnit;
    this.txtEmissao1 = txtEmissao1;
    this.txtEmissao2 = txtEmissao2;
    this.txtEmissao3 = txtEmissao3;
    this.txtEmissao4 = txtEmissao4;
    this.txtInfoVal1 = txtInfoVal1;
    this.txtInfoVal2 = txtInfoVal2;
    this.txtInfoVal3 = txtInfoVal3;
    this.txtInfoVal4 = txtInfoVal4;
    this.txtNFeDadosAdd = txtNFeDadosAdd;
    this.txtNFeDescProduto = txtNFeDescProduto;
    this.txtNfeCab1 = txtNfeCab1;
    this.txtNfeCab2 = txtNfeCab2;
    this.txtNfeCab3 = txtNfeCab3;
    this.txtNfeCab4 = txtNfeCab4;
    this.txtNfeCab5 = txtNfeCab5;
    this.txtNfeCab50 = txtNfeCab50;
    this.txtNfeCab51 = txtNfeCab51;
    this.txtNfeConsRec2 = txtNfeConsRec2;
    this.txtNfeConsRec3 = txtNfeConsRec3;
    this.txtNfeInfoVal2 = txtNfeInfoVal2;
    this.txtNfen = txtNfen;
    this.txtRecebemos = txtRecebemos;
    this.txtReim1 = txtReim1;
    this.txtReim2 = txtReim2;
    this.txtReim3 = txtReim3;
    this.txtReim4 = txtReim4;
    this.txtReim5 = txtReim5;
    this.txtReimpressao = txtReimpressao;
    this.txtSerie = txtSerie;
    this.txtStatus = txtStatus;
    this.txtTotNfce = txtTotNfce;
    this.txtTotNfe = txtTotNfe;
    this.txtTotal = txtTotal;
    this.txtTributos = txtTributos;
    this.txtTributosE = txtTributosE;
    this.txtTributosM = txtTributosM;
    this.txtTributosN = txtTributosN;
    this.txtVersion = txtVersion;
  }

  /**
   * Satisfies ViewBinding by returning the stored root. Nothing is looked up or copied, so
   * repeated calls return the same instance that was passed to bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). The layout is built with no parent, so the root gets
   * no LayoutParams from a parent and is not attached anywhere; the caller must add it to a
   * hierarchy.
   */
  @NonNull
  public static ActivityTesteConexaoImpressoraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Builds a new view tree from the layout on each call and binds it. parent may be null only when
   * attachToParent is false, because the attaching branch calls parent.addView without a null
   * check and would throw NullPointerException.
   */
  @NonNull
  public static ActivityTesteConexaoImpressoraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot even when attaching. The inflater then uses parent only to
    // generate LayoutParams and returns the layout's own root rather than parent. Returning the
    // layout root matters because bind casts it to RelativeLayout, which parent might not be; the
    // actual attaching is done by the addView below.
    View root = inflater.inflate(R.layout.activity_teste_conexao_impressora, parent, false);
    // Attaching happens before bind, so if a required child is missing, the root is already in
    // parent when the exception is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    // Returns the result of bind as is, and any exception from bind passes straight to the caller
    // of inflate.
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry all the required ids, such as a root inflated
   * elsewhere from the same layout. rootView itself must be a RelativeLayout because of the final
   * cast. Lookups run in a fixed order and stop at the first failure, so only one missing id is
   * reported per call even when several are absent. For example, if R.id.imgQrCode were absent,
   * CabecalhoNFCe and imgNfeQrCode would be found, the third check would break out, and the
   * message would end with the resource name of R.id.imgQrCode.
   */
  @NonNull
  public static ActivityTesteConexaoImpressoraBinding bind(@NonNull View rootView) {
    // Written before every lookup and left unchanged when a break happens, so after the labeled
    // block it holds the id that was not found. It is read only on that failure path.
    int id;
    // A break from anywhere in this labeled block jumps past the return to the throw at the end.
    // The block can never fall through normally, because its last statement returns. The label and
    // the later String variable share the name missingId without conflict, since Java keeps labels
    // and variables in separate namespaces.
    missingId: {
      id = R.id.CabecalhoNFCe;
      // ViewBindings.findChildViewById returns null when rootView is not a ViewGroup. Otherwise it
      // searches rootView's children and their descendants, not rootView itself, and returns the
      // first match in child order, so a duplicated id binds whichever copy comes first. Its
      // generic result is cast to LinearLayout at this assignment, so a view of another class
      // fails with ClassCastException rather than taking the null path.
      LinearLayout CabecalhoNFCe = ViewBindings.findChildViewById(rootView, id);
      // A null result means the id is absent from this tree; breaking here leaves id set to
      // R.id.CabecalhoNFCe for the error message.
      if (CabecalhoNFCe == null) {
        break missingId;
      }

      // Each remaining block follows the same steps as the first: set id, look up, break on null.
      // Only the id and the declared class change, and that class decides which cast the
      // assignment performs.
      id = R.id.imgNfeQrCode;
      ImageView imgNfeQrCode = ViewBindings.findChildViewById(rootView, id);
      if (imgNfeQrCode == null) {
        break missingId;
      }

      id = R.id.imgQrCode;
      ImageView imgQrCode = ViewBindings.findChildViewById(rootView, id);
      if (imgQrCode == null) {
        break missingId;
      }

      id = R.id.impressora;
      ImageView impressora = ViewBindings.findChildViewById(rootView, id);
      if (impressora == null) {
        break missingId;
      }

      id = R.id.imprimindo;
      TextView imprimindo = ViewBindings.findChildViewById(rootView, id);
      if (imprimindo == null) {
        break missingId;
      }

      // The resource name is panel_status while the local and field are panelStatus; only the R.id
      // name has to match the layout.
      id = R.id.panel_status;
      LinearLayout panelStatus = ViewBindings.findChildViewById(rootView, id);
      if (panelStatus == null) {
        break missingId;
      }

      id = R.id.printCabRel;
      LinearLayout printCabRel = ViewBindings.findChildViewById(rootView, id);
      if (printCabRel == null) {
        break missingId;
      }

      id = R.id.printNfe;
      LinearLayout printNfe = ViewBindings.findChildViewById(rootView, id);
      if (printNfe == null) {
        break missingId;
      }

      id = R.id.printNfe1;
      LinearLayout printNfe1 = ViewBindings.findChildViewById(rootView, id);
      if (printNfe1 == null) {
        break missingId;
      }

      id = R.id.printNfe2;
      LinearLayout printNfe2 = ViewBindings.findChildViewById(rootView, id);
      if (printNfe2 == null) {
        break missingId;
      }

      id = R.id.printNfe3;
      LinearLayout printNfe3 = ViewBindings.findChildViewById(rootView, id);
      if (printNfe3 == null) {
        break missingId;
      }

      id = R.id.printReimpressao;
      LinearLayout printReimpressao = ViewBindings.findChildViewById(rootView, id);
      if (printReimpressao == null) {
        break missingId;
      }

      id = R.id.printRel2;
      LinearLayout printRel2 = ViewBindings.findChildViewById(rootView, id);
      if (printRel2 == null) {
        break missingId;
      }

      id = R.id.printRel3;
      LinearLayout printRel3 = ViewBindings.findChildViewById(rootView, id);
      if (printRel3 == null) {
        break missingId;
      }

      id = R.id.printRelNFe;
      LinearLayout printRelNFe = ViewBindings.findChildViewById(rootView, id);
      if (printRelNFe == null) {
        break missingId;
      }

      id = R.id.printTotais;
      LinearLayout printTotais = ViewBindings.findChildViewById(rootView, id);
      if (printTotais == null) {
        break missingId;
      }

      // The only ProgressBar lookup; the same cast rule applies, so the layout view must be a
      // ProgressBar or a subclass.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.qrcode;
      ImageView qrcode = ViewBindings.findChildViewById(rootView, id);
      if (qrcode == null) {
        break missingId;
      }

      // R.id.status is unrelated to the later R.id.txt_status lookup; the two fill different
      // fields.
      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.teste;
      LinearLayout teste = ViewBindings.findChildViewById(rootView, id);
      if (teste == null) {
        break missingId;
      }

      id = R.id.teste1;
      LinearLayout teste1 = ViewBindings.findChildViewById(rootView, id);
      if (teste1 == null) {
        break missingId;
      }

      id = R.id.teste3;
      LinearLayout teste3 = ViewBindings.findChildViewById(rootView, id);
      if (teste3 == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.txtCab1;
      TextView txtCab1 = ViewBindings.findChildViewById(rootView, id);
      if (txtCab1 == null) {
        break missingId;
      }

      id = R.id.txtCab2;
      TextView txtCab2 = ViewBindings.findChildViewById(rootView, id);
      if (txtCab2 == null) {
        break missingId;
      }

      id = R.id.txtCab3;
      TextView txtCab3 = ViewBindings.findChildViewById(rootView, id);
      if (txtCab3 == null) {
        break missingId;
      }

      id = R.id.txtCabRel1;
      TextView txtCabRel1 = ViewBindings.findChildViewById(rootView, id);
      if (txtCabRel1 == null) {
        break missingId;
      }

      id = R.id.txtCabRel2;
      TextView txtCabRel2 = ViewBindings.findChildViewById(rootView, id);
      if (txtCabRel2 == null) {
        break missingId;
      }

      id = R.id.txtCabRel3;
      TextView txtCabRel3 = ViewBindings.findChildViewById(rootView, id);
      if (txtCabRel3 == null) {
        break missingId;
      }

      id = R.id.txtCabRel4;
      TextView txtCabRel4 = ViewBindings.findChildViewById(rootView, id);
      if (txtCabRel4 == null) {
        break missingId;
      }

      id = R.id.txtCabRel5;
      TextView txtCabRel5 = ViewBindings.findChildViewById(rootView, id);
      if (txtCabRel5 == null) {
        break missingId;
      }

      id = R.id.txtConsRec1;
      TextView txtConsRec1 = ViewBindings.findChildViewById(rootView, id);
      if (txtConsRec1 == null) {
        break missingId;
      }

      id = R.id.txtConsRec2;
      TextView txtConsRec2 = ViewBindings.findChildViewById(rootView, id);
      if (txtConsRec2 == null) {
        break missingId;
      }

      id = R.id.txtConsRec3;
      TextView txtConsRec3 = ViewBindings.findChildViewById(rootView, id);
      if (txtConsRec3 == null) {
        break missingId;
      }

      id = R.id.txtConsRec4;
      TextView txtConsRec4 = ViewBindings.findChildViewById(rootView, id);
      if (txtConsRec4 == null) {
        break missingId;
      }

      id = R.id.txtConsumidor;
      TextView txtConsumidor = ViewBindings.findChildViewById(rootView, id);
      if (txtConsumidor == null) {
        break missingId;
      }

      id = R.id.txtCorpoRel1;
      TextView txtCorpoRel1 = ViewBindings.findChildViewById(rootView, id);
      if (txtCorpoRel1 == null) {
        break missingId;
      }

      id = R.id.txtCorpoRel2;
      TextView txtCorpoRel2 = ViewBindings.findChildViewById(rootView, id);
      if (txtCorpoRel2 == null) {
        break missingId;
      }

      id = R.id.txtCorpoRel3;
      TextView txtCorpoRel3 = ViewBindings.findChildViewById(rootView, id);
      if (txtCorpoRel3 == null) {
        break missingId;
      }

      id = R.id.txtCorpoRel4;
      TextView txtCorpoRel4 = ViewBindings.findChildViewById(rootView, id);
      if (txtCorpoRel4 == null) {
        break missingId;
      }

      id = R.id.txtCorpoRel5;
      TextView txtCorpoRel5 = ViewBindings.findChildViewById(rootView, id);
      if (txtCorpoRel5 == null) {
        break missingId;
      }

      id = R.id.txtCorpoRel6;
      TextView txtCorpoRel6 = ViewBindings.findChildViewById(rootView, id);
      if (txtCorpoRel6 == null) {
        break missingId;
      }

      id = R.id.txtCorpoRelNfe1;
      TextView txtCorpoRelNfe1 = ViewBindings.findChildViewById(rootView, id);
      if (txtCorpoRelNfe1 == null) {
        break missingId;
      }

      id = R.id.txtCorpoRelNfe2;
      TextView txtCorpoRelNfe2 = ViewBindings.findChildViewById(rootView, id);
      if (txtCorpoRelNfe2 == null) {
        break missingId;
      }

      id = R.id.txtCorpoRelNfe3;
      TextView txtCorpoRelNfe3 = ViewBindings.findChildViewById(rootView, id);
      if (txtCorpoRelNfe3 == null) {
        break missingId;
      }

      id = R.id.txtCorpoRelNfe4;
      TextView txtCorpoRelNfe4 = ViewBindings.findChildViewById(rootView, id);
      if (txtCorpoRelNfe4 == null) {
        break missingId;
      }

      id = R.id.txtCorpoRelNfe5;
      TextView txtCorpoRelNfe5 = ViewBindings.findChildViewById(rootView, id);
      if (txtCorpoRelNfe5 == null) {
        break missingId;
      }

      id = R.id.txtCorpoRelNfe6;
      TextView txtCorpoRelNfe6 = ViewBindings.findChildViewById(rootView, id);
      if (txtCorpoRelNfe6 == null) {
        break missingId;
      }

      id = R.id.txtDescCod;
      TextView txtDescCod = ViewBindings.findChildViewById(rootView, id);
      if (txtDescCod == null) {
        break missingId;
      }

      id = R.id.txtDescDesc;
      TextView txtDescDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtDescDesc == null) {
        break missingId;
      }

      id = R.id.txtDescQuant;
      TextView txtDescQuant = ViewBindings.findChildViewById(rootView, id);
      if (txtDescQuant == null) {
        break missingId;
      }

      id = R.id.txtDescValTot;
      TextView txtDescValTot = ViewBindings.findChildViewById(rootView, id);
      if (txtDescValTot == null) {
        break missingId;
      }

      id = R.id.txtDescValUnit;
      TextView txtDescValUnit = ViewBindings.findChildViewById(rootView, id);
      if (txtDescValUnit == null) {
        break missingId;
      }

      id = R.id.txtEmissao1;
      TextView txtEmissao1 = ViewBindings.findChildViewById(rootView, id);
      if (txtEmissao1 == null) {
        break missingId;
      }

      id = R.id.txtEmissao2;
      TextView txtEmissao2 = ViewBindings.findChildViewById(rootView, id);
      if (txtEmissao2 == null) {
        break missingId;
      }

      id = R.id.txtEmissao3;
      TextView txtEmissao3 = ViewBindings.findChildViewById(rootView, id);
      if (txtEmissao3 == null) {
        break missingId;
      }

      id = R.id.txtEmissao4;
      TextView txtEmissao4 = ViewBindings.findChildViewById(rootView, id);
      if (txtEmissao4 == null) {
        break missingId;
      }

      id = R.id.txtInfoVal1;
      TextView txtInfoVal1 = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoVal1 == null) {
        break missingId;
      }

      id = R.id.txtInfoVal2;
      TextView txtInfoVal2 = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoVal2 == null) {
        break missingId;
      }

      id = R.id.txtInfoVal3;
      TextView txtInfoVal3 = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoVal3 == null) {
        break missingId;
      }

      id = R.id.txtInfoVal4;
      TextView txtInfoVal4 = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoVal4 == null) {
        break missingId;
      }

      id = R.id.txtNFeDadosAdd;
      TextView txtNFeDadosAdd = ViewBindings.findChildViewById(rootView, id);
      if (txtNFeDadosAdd == null) {
        break missingId;
      }

      id = R.id.txtNFeDescProduto;
      TextView txtNFeDescProduto = ViewBindings.findChildViewById(rootView, id);
      if (txtNFeDescProduto == null) {
        break missingId;
      }

      id = R.id.txtNfeCab1;
      TextView txtNfeCab1 = ViewBindings.findChildViewById(rootView, id);
      if (txtNfeCab1 == null) {
        break missingId;
      }

      id = R.id.txtNfeCab2;
      TextView txtNfeCab2 = ViewBindings.findChildViewById(rootView, id);
      if (txtNfeCab2 == null) {
        break missingId;
      }

      id = R.id.txtNfeCab3;
      TextView txtNfeCab3 = ViewBindings.findChildViewById(rootView, id);
      if (txtNfeCab3 == null) {
        break missingId;
      }

      id = R.id.txtNfeCab4;
      TextView txtNfeCab4 = ViewBindings.findChildViewById(rootView, id);
      if (txtNfeCab4 == null) {
        break missingId;
      }

      id = R.id.txtNfeCab5;
      TextView txtNfeCab5 = ViewBindings.findChildViewById(rootView, id);
      if (txtNfeCab5 == null) {
        break missingId;
      }

      id = R.id.txtNfeCab50;
      TextView txtNfeCab50 = ViewBindings.findChildViewById(rootView, id);
      if (txtNfeCab50 == null) {
        break missingId;
      }

      id = R.id.txtNfeCab51;
      TextView txtNfeCab51 = ViewBindings.findChildViewById(rootView, id);
      if (txtNfeCab51 == null) {
        break missingId;
      }

      id = R.id.txtNfeConsRec2;
      TextView txtNfeConsRec2 = ViewBindings.findChildViewById(rootView, id);
      if (txtNfeConsRec2 == null) {
        break missingId;
      }

      id = R.id.txtNfeConsRec3;
      TextView txtNfeConsRec3 = ViewBindings.findChildViewById(rootView, id);
      if (txtNfeConsRec3 == null) {
        break missingId;
      }

      id = R.id.txtNfeInfoVal2;
      TextView txtNfeInfoVal2 = ViewBindings.findChildViewById(rootView, id);
      if (txtNfeInfoVal2 == null) {
        break missingId;
      }

      id = R.id.txtNfen;
      TextView txtNfen = ViewBindings.findChildViewById(rootView, id);
      if (txtNfen == null) {
        break missingId;
      }

      id = R.id.txtRecebemos;
      TextView txtRecebemos = ViewBindings.findChildViewById(rootView, id);
      if (txtRecebemos == null) {
        break missingId;
      }

      id = R.id.txtReim1;
      TextView txtReim1 = ViewBindings.findChildViewById(rootView, id);
      if (txtReim1 == null) {
        break missingId;
      }

      id = R.id.txtReim2;
      TextView txtReim2 = ViewBindings.findChildViewById(rootView, id);
      if (txtReim2 == null) {
        break missingId;
      }

      id = R.id.txtReim3;
      TextView txtReim3 = ViewBindings.findChildViewById(rootView, id);
      if (txtReim3 == null) {
        break missingId;
      }

      id = R.id.txtReim4;
      TextView txtReim4 = ViewBindings.findChildViewById(rootView, id);
      if (txtReim4 == null) {
        break missingId;
      }

      id = R.id.txtReim5;
      TextView txtReim5 = ViewBindings.findChildViewById(rootView, id);
      if (txtReim5 == null) {
        break missingId;
      }

      id = R.id.txtReimpressao;
      TextView txtReimpressao = ViewBindings.findChildViewById(rootView, id);
      if (txtReimpressao == null) {
        break missingId;
      }

      id = R.id.txtSerie;
      TextView txtSerie = ViewBindings.findChildViewById(rootView, id);
      if (txtSerie == null) {
        break missingId;
      }

      // Resource id txt_status feeds the txtStatus field and is separate from the earlier
      // R.id.status lookup.
      id = R.id.txt_status;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      id = R.id.txtTotNfce;
      TextView txtTotNfce = ViewBindings.findChildViewById(rootView, id);
      if (txtTotNfce == null) {
        break missingId;
      }

      id = R.id.txtTotNfe;
      TextView txtTotNfe = ViewBindings.findChildViewById(rootView, id);
      if (txtTotNfe == null) {
        break missingId;
      }

      id = R.id.txtTotal;
      TextView txtTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtTotal == null) {
        break missingId;
      }

      id = R.id.txtTributos;
      TextView txtTributos = ViewBindings.findChildViewById(rootView, id);
      if (txtTributos == null) {
        break missingId;
      }

      id = R.id.txtTributosE;
      TextView txtTributosE = ViewBindings.findChildViewById(rootView, id);
      if (txtTributosE == null) {
        break missingId;
      }

      id = R.id.txtTributosM;
      TextView txtTributosM = ViewBindings.findChildViewById(rootView, id);
      if (txtTributosM == null) {
        break missingId;
      }

      id = R.id.txtTributosN;
      TextView txtTributosN = ViewBindings.findChildViewById(rootView, id);
      if (txtTributosN == null) {
        break missingId;
      }

      // Last required lookup. If it succeeds, every local declared in this block is non-null and
      // the return below is reached.
      id = R.id.txt_version;
      TextView txtVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtVersion == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast to RelativeLayout still throws
      // ClassCastException if the root is another kind of ViewGroup, even though all children were
      // found. The arguments must follow the constructor's parameter order exactly.
      return new ActivityTesteConexaoImpressoraBinding((RelativeLayout) rootView, CabecalhoNFCe,
          imgNfeQrCode, imgQrCode, impressora, imprimindo, panelStatus, printCabRel, printNfe,
          printNfe1, printNfe2, printNfe3, printReimpressao, printRel2, printRel3, printRelNFe,
          printTotais, progressBar, qrcode, status, teste, teste1, teste3, total, txtCab1, txtCab2,
          txtCab3, txtCabRel1, txtCabRel2, txtCabRel3, txtCabRel4, txtCabRel5, txtConsRec1,
          txtConsRec2, txtConsRec3, txtConsRec4, txtConsumidor, txtCorpoRel1, txtCorpoRel2,
          txtCorpoRel3, txtCorpoRel4, txtCorpoRel5, txtCorpoRel6, txtCorpoRelNfe1, txtCorpoRelNfe2,
          txtCorpoRelNfe3, txtCorpoRelNfe4, txtCorpoRelNfe5, txtCorpoRelNfe6, txtDescCod,
          txtDescDesc, txtDescQuant, txtDescValTot, txtDescValUnit, txtEmissao1, txtEmissao2,
          txtEmissao3, txtEmissao4, txtInfoVal1, txtInfoVal2, txtInfoVal3, txtInfoVal4,
          txtNFeDadosAdd, txtNFeDescProduto, txtNfeCab1, txtNfeCab2, txtNfeCab3, txtNfeCab4,
          txtNfeCab5, txtNfeCab50, txtNfeCab51, txtNfeConsRec2, txtNfeConsRec3, txtNfeInfoVal2,
          txtNfen, txtRecebemos, txtReim1, txtReim2, txtReim3, txtReim4, txtReim5, txtReimpressao,
          txtSerie, txtStatus, txtTotNfce, txtTotNfe, txtTotal, txtTributos, txtTributosE,
          txtTributosM, txtTributosN, txtVersion);
    }
    // Reached only through a break. getResourceName turns the failing id into its full resource
    // name of package, type and entry, so the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return contract of bind and both
    // inflate overloads, so callers see the failure at bind time rather than as a null field
    // later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
