/*
 * Connects the fragment's layout to its fields. The constructor finds the text view and both
 * buttons in source, stores them on the target, and attaches debounced click listeners that call
 * noBtnPressed and yesBtnPressed. unbind reverses all of this and may be called only once.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.verification.installation;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PurchaseProductVerificationFragment_ViewBinding implements Unbinder {
  private PurchaseProductVerificationFragment target;

  private View view2131296960;

  private View view2131296961;

  public PurchaseProductVerificationFragment_ViewBinding(
      final PurchaseProductVerificationFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent or has the wrong type, and the quoted text
    // names the field in the error message.
    target.mText = Utils.findRequiredViewAsType(source, R.id.purchase_verification_text, "field 'mText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.purchase_verification_btn_no, "field 'mNoBtn' and method 'noBtnPressed'");
    target.mNoBtn = Utils.castView(view, R.id.purchase_verification_btn_no, "field 'mNoBtn'", Button.class);
    // The button is kept so unbind can later detach its listener.
    view2131296960 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noBtnPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.purchase_verification_btn_yes, "field 'mYesBtn' and method 'yesBtnPressed'");
    target.mYesBtn = Utils.castView(view, R.id.purchase_verification_btn_yes, "field 'mYesBtn'", Button.class);
    view2131296961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yesBtnPressed();
      }
    });
  }

  @Override
  public void unbind() {
    PurchaseProductVerificationFragment target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
    target.mNoBtn = null;
    target.mYesBtn = null;

    // Removing the listeners drops their references to the fragment.
    view2131296960.setOnClickListener(null);
    view2131296960 = null;
    view2131296961.setOnClickListener(null);
    view2131296961 = null;
  }
}
