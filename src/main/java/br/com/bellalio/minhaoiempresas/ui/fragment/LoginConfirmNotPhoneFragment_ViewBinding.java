/*
 * Connects LoginConfirmNotPhoneFragment to its inflated layout. It assigns the two EditText fields
 * and attaches one debouncing click listener to the continue button. unbind clears the fields and
 * that listener, and throws IllegalStateException when the bindings were already cleared.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.view.View;
import android.widget.EditText;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginConfirmNotPhoneFragment_ViewBinding implements Unbinder {
  private LoginConfirmNotPhoneFragment target;

  private View btnContinueView;

  public LoginConfirmNotPhoneFragment_ViewBinding(final LoginConfirmNotPhoneFragment target,
      View source) {
    this.target = target;

    target.mEdtOiTvAgreementNumber = Utils.findRequiredViewAsType(source, R.id.login_confirm_edt_oi_tv_agreement_number, "field 'mEdtOiTvAgreementNumber'", EditText.class);
    target.mEdtDataPlanCircuitNumber = Utils.findRequiredViewAsType(source, R.id.login_confirm_edt_data_plan_circuit_number, "field 'mEdtDataPlanCircuitNumber'", EditText.class);
    View view;
    // Both annotated methods target this one button, so a single listener calls
    // checkOiTvAgreementNumber first and checkDataPlanCircuitNumber second.
    view = Utils.findRequiredView(source, R.id.login_confirm_btn_oi_tv_continue, "method 'checkOiTvAgreementNumber' and method 'checkDataPlanCircuitNumber'");
    btnContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkOiTvAgreementNumber();
        target.checkDataPlanCircuitNumber();
      }
    });
  }

  @Override
  public void unbind() {
    LoginConfirmNotPhoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtOiTvAgreementNumber = null;
    target.mEdtDataPlanCircuitNumber = null;

    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
  }
}
