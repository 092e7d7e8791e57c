/*
 * Connects the e-mail confirmation screen to its layout. The constructor binds the e-mail text
 * view and gives the back-to-register and complete-register views debounced click listeners that
 * call the fragment's handlers. unbind clears the field and both listeners, and throws if it is
 * called again.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RegisterConfirmFragment_ViewBinding implements Unbinder {
  private RegisterConfirmFragment target;

  /**
   * Neither clickable view is stored on the fragment, so these references are the only way unbind
   * can reach them to remove their listeners.
   */
  private View view7f0902d3;

  private View view7f0902d2;

  @UiThread
  public RegisterConfirmFragment_ViewBinding(final RegisterConfirmFragment target, View source) {
    this.target = target;

    View view;
    target.mTxtEmail = Utils.findRequiredViewAsType(source, R.id.component_txt_title_in_rectangle, "field 'mTxtEmail'", TextView.class);
    // The lookup fails at once if the layout has no such id, and the message names the method that
    // needed the view.
    view = Utils.findRequiredView(source, R.id.register_confirm_txt_back_to_register, "method 'backToRegister'");
    view7f0902d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.backToRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_confirm_complete_register, "method 'checkRegister'");
    view7f0902d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.checkRegister();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterConfirmFragment target = this.target;
    // A second call fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTxtEmail = null;

    view7f0902d3.setOnClickListener(null);
    view7f0902d3 = null;
    view7f0902d2.setOnClickListener(null);
    view7f0902d2 = null;

    this.target = null;
  }
}
