/*
 * Connects the user-info fragment to its inflated layout. It looks up the four text fields and the
 * continue button by id, stores them in the fragment's protected fields and routes continue clicks
 * to onFinishButtonClicked through a debouncing listener. unbind clears those fields and the
 * listener and may be called only once.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.check.userinfo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PurchaseCheckUserInfoFragment_ViewBinding implements Unbinder {
  private PurchaseCheckUserInfoFragment target;

  /**
   * Held so that unbind can detach the click listener it set.
   */
  private View mContinueButtonView;

  public PurchaseCheckUserInfoFragment_ViewBinding(final PurchaseCheckUserInfoFragment target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view is not an EditText, so layout
    // mismatches fail at bind time.
    target.mName = Utils.findRequiredViewAsType(source, R.id.telesales_edt_name, "field 'mName'", EditText.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.telesales_edt_phone, "field 'mPhone'", EditText.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.telesales_edt_email, "field 'mEmail'", EditText.class);
    target.mCpf = Utils.findRequiredViewAsType(source, R.id.telesales_edt_cpf, "field 'mCpf'", EditText.class);
    View view;
    // One lookup serves both the field and the click binding, and the description names both for
    // error messages.
    view = Utils.findRequiredView(source, R.id.telesales_btn_continue, "field 'mBtnContinue' and method 'onFinishButtonClicked'");
    target.mBtnContinue = Utils.castView(view, R.id.telesales_btn_continue, "field 'mBtnContinue'", Button.class);
    mContinueButtonView = view;
    // Debouncing drops quick repeat taps, so the cart is not written twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PurchaseCheckUserInfoFragment target = this.target;
    // A repeated unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mPhone = null;
    target.mEmail = null;
    target.mCpf = null;
    target.mBtnContinue = null;

    // The listener is removed so the button no longer holds a reference to the fragment.
    mContinueButtonView.setOnClickListener(null);
    mContinueButtonView = null;
  }
}
