/*
 * Connects RegisterFragment's annotated fields and handlers to views found under a given root
 * view, and releases them again. The constructor looks up each required view, casts it to the
 * field's type, stores it in the fragment, and installs listeners. Debounced clicks on continue
 * and logout call makeRegister and logout, and changes to the terms switch call
 * switchAcceptTermsChanged. unbind nulls the same fields and removes those listeners, and can
 * succeed only once per binding.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null and uses that to detect a second call.
   */
  private RegisterFragment target;

  /**
   * The views that carry listeners are kept here so unbind can detach those listeners.
   */
  private View view7f0902c8;

  private View view7f0902d0;

  private View view7f0902c9;

  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with a message naming the field if the view is missing or has another
    // type, so the layout must contain every one of these IDs.
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.register_complement_layout_root, "field 'mLayoutRoot'", LinearLayout.class);
    target.mEdtName = Utils.findRequiredViewAsType(source, R.id.register_complement_edt_name, "field 'mEdtName'", EditText.class);
    target.mEdtEmail = Utils.findRequiredViewAsType(source, R.id.register_complement_edt_email, "field 'mEdtEmail'", EditText.class);
    target.mEdtPhone = Utils.findRequiredViewAsType(source, R.id.register_complement_edt_phone, "field 'mEdtPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_complement_btn_continue, "field 'mBtnContinue' and method 'makeRegister'");
    target.mBtnContinue = Utils.castView(view, R.id.register_complement_btn_continue, "field 'mBtnContinue'", Button.class);
    view7f0902c8 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap calls makeRegister once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makeRegister();
      }
    });
    target.mTitleNameWithCnpj = Utils.findRequiredViewAsType(source, R.id.component_txt_title_in_rectangle, "field 'mTitleNameWithCnpj'", TextView.class);
    target.mContainerFooter = Utils.findRequiredViewAsType(source, R.id.register_complement_container_footer, "field 'mContainerFooter'", LinearLayout.class);
    target.mContainerMain = Utils.findRequiredViewAsType(source, R.id.register_complement_container_main, "field 'mContainerMain'", RelativeLayout.class);
    target.mTextViewTermsSubtitle = Utils.findRequiredViewAsType(source, R.id.register_complement_text_terms_subtitle, "field 'mTextViewTermsSubtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.register_complement_switch_accept_terms, "field 'mSwitchAcceptTerms' and method 'switchAcceptTermsChanged'");
    target.mSwitchAcceptTerms = Utils.castView(view, R.id.register_complement_switch_accept_terms, "field 'mSwitchAcceptTerms'", SwitchCompat.class);
    view7f0902d0 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Fires for programmatic setChecked and toggle as well as user drags. The fragment's flag
        // is what separates the two.
        target.switchAcceptTermsChanged(p1);
      }
    });
    target.mLayoutOnlineAccount = Utils.findRequiredViewAsType(source, R.id.online_account_layout_online_account, "field 'mLayoutOnlineAccount'", LinearLayout.class);
    // The logout button has only a handler and no field, so only the view reference is kept for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.register_complement_btn_logout, "method 'logout'");
    view7f0902c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once the fields are null, the fragment's layout listener sees a null mLayoutRoot and returns
    // early.
    target.mLayoutRoot = null;
    target.mEdtName = null;
    target.mEdtEmail = null;
    target.mEdtPhone = null;
    target.mBtnContinue = null;
    target.mTitleNameWithCnpj = null;
    target.mContainerFooter = null;
    target.mContainerMain = null;
    target.mTextViewTermsSubtitle = null;
    target.mSwitchAcceptTerms = null;
    target.mLayoutOnlineAccount = null;

    // Removing the listeners stops the views from calling into the fragment after it is released.
    view7f0902c8.setOnClickListener(null);
    view7f0902c8 = null;
    ((CompoundButton) view7f0902d0).setOnCheckedChangeListener(null);
    view7f0902d0 = null;
    view7f0902c9.setOnClickListener(null);
    view7f0902c9 = null;
  }
}
