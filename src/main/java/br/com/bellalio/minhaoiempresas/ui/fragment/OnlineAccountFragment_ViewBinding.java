/*
 * Connects the online account fragment to its layout. The constructor finds six views by id in the
 * given root view, stores them in the fragment's protected fields, sends checkbox changes to
 * toggleAccepTermsCheckbox and sends button clicks to acceptTermsButtonClicked. The fragment can
 * only use those fields after this constructor has run. unbind undoes the work: it clears the
 * fields, removes both listeners, and may succeed only once.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OnlineAccountFragment_ViewBinding implements Unbinder {
  private OnlineAccountFragment target;

  /**
   * The checkbox is kept here as well because unbind clears target.mCheckBoxAcceptTerms before it
   * removes the listener, and it needs this reference to do that.
   */
  private View view7f090273;

  private View view7f090272;

  @UiThread
  public OnlineAccountFragment_ViewBinding(final OnlineAccountFragment target, View source) {
    this.target = target;

    View view;
    target.mTextViewInfo = Utils.findRequiredViewAsType(source, R.id.online_account_info_text, "field 'mTextViewInfo'", TextView.class);
    // A required lookup fails at once if the layout has no such id, and the description string
    // names the field and method that needed the view.
    view = Utils.findRequiredView(source, R.id.online_account_accept_terms_checkbox, "field 'mCheckBoxAcceptTerms' and method 'toggleAccepTermsCheckbox'");
    target.mCheckBoxAcceptTerms = Utils.castView(view, R.id.online_account_accept_terms_checkbox, "field 'mCheckBoxAcceptTerms'", CheckBox.class);
    view7f090273 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.toggleAccepTermsCheckbox(isChecked);
      }
    });
    target.mTextViewAcceptTerms = Utils.findRequiredViewAsType(source, R.id.online_account_accept_terms_text, "field 'mTextViewAcceptTerms'", TextView.class);
    view = Utils.findRequiredView(source, R.id.online_account_accep_terms_button, "field 'mButtonAcceptTerms' and method 'acceptTermsButtonClicked'");
    target.mButtonAcceptTerms = Utils.castView(view, R.id.online_account_accep_terms_button, "field 'mButtonAcceptTerms'", Button.class);
    view7f090272 = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a fast double tap
    // sends one activation request instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.acceptTermsButtonClicked();
      }
    });
    target.mTextViewWaitingTitle = Utils.findRequiredViewAsType(source, R.id.online_account_waiting_title, "field 'mTextViewWaitingTitle'", TextView.class);
    target.mTextViewWaitingMessage = Utils.findRequiredViewAsType(source, R.id.online_account_waiting_message, "field 'mTextViewWaitingMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineAccountFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextViewInfo = null;
    target.mCheckBoxAcceptTerms = null;
    target.mTextViewAcceptTerms = null;
    target.mButtonAcceptTerms = null;
    target.mTextViewWaitingTitle = null;
    target.mTextViewWaitingMessage = null;

    ((CompoundButton) view7f090273).setOnCheckedChangeListener(null);
    view7f090273 = null;
    view7f090272.setOnClickListener(null);
    view7f090272 = null;

    this.target = null;
  }
}
