/*
 * Finds ValidateDocumentActivity's CNPJ wrapper, CNPJ field and Continue button in a root view and
 * assigns them to the activity. It also routes Continue clicks to makeValidation. unbind nulls the
 * three fields and removes the click listener, and may run only once.
 */
package br.com.bellalio.minhaoiempresas.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public class ValidateDocumentActivity_ViewBinding implements Unbinder {
  private ValidateDocumentActivity target;

  /**
   * The button is kept separately so unbind can clear its click listener after the activity's
   * field is nulled.
   */
  private View btnContinueView;

  public ValidateDocumentActivity_ViewBinding(ValidateDocumentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ValidateDocumentActivity_ViewBinding(final ValidateDocumentActivity target, View source) {
    this.target = target;

    target.mEdtCnpjWrapper = Utils.findRequiredViewAsType(source, R.id.login_edt_cnpj_wrapper, "field 'mEdtCnpjWrapper'", TextInputLayout.class);
    target.mEdtCnpj = Utils.findRequiredViewAsType(source, R.id.login_edt_cnpj, "field 'mEdtCnpj'", EditText.class);
    View view;
    // One lookup serves both the field and the click binding. If the id is missing,
    // findRequiredView throws with this description in its message.
    view = Utils.findRequiredView(source, R.id.login_btn_continue, "field 'mBtnContinue' and method 'makeValidation'");
    target.mBtnContinue = Utils.castView(view, R.id.login_btn_continue, "field 'mBtnContinue'", Button.class);
    btnContinueView = view;
    // The debouncing listener drops further clicks until the first has been handled, so a quick
    // double tap calls makeValidation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.makeValidation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ValidateDocumentActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtCnpjWrapper = null;
    target.mEdtCnpj = null;
    target.mBtnContinue = null;

    btnContinueView.setOnClickListener(null);
    btnContinueView = null;
  }
}
