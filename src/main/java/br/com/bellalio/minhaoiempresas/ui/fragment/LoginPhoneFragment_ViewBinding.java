/*
 * Wires a LoginPhoneFragment to its layout and releases that wiring later. The constructor looks
 * up the title, phone field and continue button by id inside the source view and assigns them to
 * the fragment's fields. It also routes continue-button clicks to the fragment's requestCode.
 * unbind clears those fields and the click listener, and it may be called only once per binding.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginPhoneFragment_ViewBinding implements Unbinder {
  private LoginPhoneFragment target;

  private View view2131296803;

  public LoginPhoneFragment_ViewBinding(final LoginPhoneFragment target, View source) {
    this.target = target;

    View view;
    target.mTitleNameWithCnpj = Utils.findRequiredViewAsType(source, R.id.component_txt_title_in_rectangle, "field 'mTitleNameWithCnpj'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.login_confirm_phone_edt_phone, "field 'mPhone'", EditText.class);
    // A single lookup serves both the mBtnContinue field and the click handler, so the same view
    // is cast to Button and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.login_confirm_phone_btn_continue, "field 'mBtnContinue' and method 'requestCode'");
    target.mBtnContinue = Utils.castView(view, R.id.login_confirm_phone_btn_continue, "field 'mBtnContinue'", Button.class);
    view2131296803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestCode();
      }
    });
  }

  @Override
  public void unbind() {
    LoginPhoneFragment target = this.target;
    // target is nulled right after this check, so a second unbind call always fails here instead
    // of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleNameWithCnpj = null;
    target.mPhone = null;
    target.mBtnContinue = null;

    view2131296803.setOnClickListener(null);
    view2131296803 = null;
  }
}
