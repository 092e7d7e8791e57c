/*
 * Connects an evaluation fragment to its layout: the constructor finds eight views by id and
 * stores them in the fragment's fields, then attaches click listeners to three buttons that call
 * onSolvedFinish, onDontReopen and onReopen on the fragment. unbind reverses this by nulling each
 * field and removing each listener. A binding can be unbound only once, because unbind throws
 * after target has been cleared. Each required lookup throws, naming the field or method, if the
 * id is missing from the layout.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.ui.widget.EvaluateSeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AttendanceEvaluateRequestFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the fragment's fields. Null after unbind, which marks the binding as
   * spent.
   */
  private AttendanceEvaluateRequestFragment target;

  /**
   * References to the three clickable buttons, kept so unbind can detach their listeners. Only the
   * finish button is also a fragment field.
   */
  private View view7f0900e1;

  private View view7f0900e3;

  private View view7f0900e4;

  public AttendanceEvaluateRequestFragment_ViewBinding(
      final AttendanceEvaluateRequestFragment target, View source) {
    this.target = target;

    View view;
    target.mLayoutUnsolved = Utils.findRequiredViewAsType(source, R.id.attendance_request_evaluate_unsolved_layout, "field 'mLayoutUnsolved'", LinearLayout.class);
    target.mRdgOptionsUnsolved = Utils.findRequiredViewAsType(source, R.id.attendance_evaluate_request_unsolved_rdg_options, "field 'mRdgOptionsUnsolved'", RadioGroup.class);
    target.mEdtObservationUnsolved = Utils.findRequiredViewAsType(source, R.id.attendance_evaluate_request_unsolved_edt_observation, "field 'mEdtObservationUnsolved'", EditText.class);
    target.mLayoutSolved = Utils.findRequiredViewAsType(source, R.id.attendance_request_evaluate_solved_layout, "field 'mLayoutSolved'", LinearLayout.class);
    target.mEvaluateSeekbarSolved = Utils.findRequiredViewAsType(source, R.id.attendance_request_evaluate_solved_evaluate_seekbar, "field 'mEvaluateSeekbarSolved'", EvaluateSeekBar.class);
    target.mEdtObservationSolved = Utils.findRequiredViewAsType(source, R.id.attendance_evaluate_request_solved_edt_observation, "field 'mEdtObservationSolved'", EditText.class);
    target.mLayoutAlertSolved = Utils.findRequiredViewAsType(source, R.id.attendance_request_evaluate_solved_alert, "field 'mLayoutAlertSolved'", LinearLayout.class);
    // One lookup serves both the mConfirmBtnSolved field and the onSolvedFinish handler, so the
    // description names both uses if the view is missing.
    view = Utils.findRequiredView(source, R.id.attendance_request_evaluate_solved_problem_btn_finish, "field 'mConfirmBtnSolved' and method 'onSolvedFinish'");
    target.mConfirmBtnSolved = Utils.castView(view, R.id.attendance_request_evaluate_solved_problem_btn_finish, "field 'mConfirmBtnSolved'", Button.class);
    view7f0900e1 = view;
    // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a quick
    // double tap reaches onSolvedFinish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSolvedFinish();
      }
    });
    // These two buttons are bound only for their click methods and are not stored in any fragment
    // field.
    view = Utils.findRequiredView(source, R.id.attendance_request_evaluate_unsolved_problem_btn_not_reopen, "method 'onDontReopen'");
    view7f0900e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDontReopen();
      }
    });
    view = Utils.findRequiredView(source, R.id.attendance_request_evaluate_unsolved_problem_btn_reopen, "method 'onReopen'");
    view7f0900e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReopen();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling the field first makes a second unbind call fail fast instead
    // of touching views that were already cleared.
    AttendanceEvaluateRequestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutUnsolved = null;
    target.mRdgOptionsUnsolved = null;
    target.mEdtObservationUnsolved = null;
    target.mLayoutSolved = null;
    target.mEvaluateSeekbarSolved = null;
    target.mEdtObservationSolved = null;
    target.mLayoutAlertSolved = null;
    target.mConfirmBtnSolved = null;

    // Removing the listeners drops the anonymous classes' captured reference to the fragment, so
    // the views stop holding it after unbind.
    view7f0900e1.setOnClickListener(null);
    view7f0900e1 = null;
    view7f0900e3.setOnClickListener(null);
    view7f0900e3 = null;
    view7f0900e4.setOnClickListener(null);
    view7f0900e4 = null;
  }
}
