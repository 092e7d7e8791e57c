/*
 * Wires a LoginPhoneValidationCodeFragment to its layout. The constructor finds the title,
 * heading, code field, resend message and continue button by id and assigns them to the fragment.
 * Clicks on the resend message go to requestCodeAgain, and clicks on the continue button go to
 * checkCode. unbind reverses all of this and may be called only once.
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

public class LoginPhoneValidationCodeFragment_ViewBinding implements Unbinder {
  private LoginPhoneValidationCodeFragment target;

  private View view2131296804;

  private View view2131296801;

  public LoginPhoneValidationCodeFragment_ViewBinding(final LoginPhoneValidationCodeFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTitleNameWithCnpj = Utils.findRequiredViewAsType(source, R.id.component_txt_title_in_rectangle, "field 'mTitleNameWithCnpj'", TextView.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.login_confirm_phone_txt_title, "field 'mTxtTitle'", TextView.class);
    target.mEdtCode = Utils.findRequiredViewAsType(source, R.id.login_confirm_phone_edt_code, "field 'mEdtCode'", EditText.class);
    // The resend text is both a field and a click target, so it is looked up once, cast to
    // TextView, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.login_confirm_phone_txt_repeat_message, "field 'mTxtRepeatMessage' and method 'requestCodeAgain'");
    target.mTxtRepeatMessage = Utils.castView(view, R.id.login_confirm_phone_txt_repeat_message, "field 'mTxtRepeatMessage'", TextView.class);
    view2131296804 = view;
    // Clicks are routed through a DebouncingOnClickListener, so a rapid second tap does not
    // request another code immediately.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestCodeAgain();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_confirm_phone_code_btn_continue, "field 'mBtnContinue' and method 'checkCode'");
    target.mBtnContinue = Utils.castView(view, R.id.login_confirm_phone_code_btn_continue, "field 'mBtnContinue'", Button.class);
    view2131296801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkCode();
      }
    });
  }

  @Override
  public void unbind() {
    LoginPhoneValidationCodeFragment target = this.target;
    // target is cleared right after this check, so calling unbind twice throws instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleNameWithCnpj = null;
    target.mTxtTitle = null;
    target.mEdtCode = null;
    target.mTxtRepeatMessage = null;
    target.mBtnContinue = null;

    // Both clickable views had listeners attached, so both are detached and dropped here to stop
    // clicks reaching a fragment whose fields are null.
    view2131296804.setOnClickListener(null);
    view2131296804 = null;
    view2131296801.setOnClickListener(null);
    view2131296801 = null;
  }
}
