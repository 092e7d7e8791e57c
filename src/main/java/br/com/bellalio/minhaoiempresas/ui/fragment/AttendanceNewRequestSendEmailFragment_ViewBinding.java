/*
 * Connects AttendanceNewRequestSendEmailFragment's email field and main text to its layout, and
 * routes taps on the continue button to onContinue. unbind nulls the two fields and removes the
 * click listener. A second unbind call throws IllegalStateException.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AttendanceNewRequestSendEmailFragment_ViewBinding implements Unbinder {
  private AttendanceNewRequestSendEmailFragment target;

  private View view7f0900d4;

  public AttendanceNewRequestSendEmailFragment_ViewBinding(
      final AttendanceNewRequestSendEmailFragment target, View source) {
    this.target = target;

    View view;
    target.mEdtEmail = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_send_email_edt_email, "field 'mEdtEmail'", EditText.class);
    target.mTxtMainText = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_send_email_txt_main, "field 'mTxtMainText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.attendance_new_request_send_email_btn_continue, "method 'onContinue'");
    view7f0900d4 = view;
    // The debouncing listener keeps a fast double tap from calling onContinue twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinue();
      }
    });
  }

  @Override
  public void unbind() {
    AttendanceNewRequestSendEmailFragment target = this.target;
    // target is null after the first unbind, so a repeated call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtEmail = null;
    target.mTxtMainText = null;

    // Removing the listener keeps the button from calling a fragment that has been unbound.
    view7f0900d4.setOnClickListener(null);
    view7f0900d4 = null;
  }
}
