/*
 * Connects the default new-request fragment's annotated fields and handlers to the views under a
 * root view. The constructor finds and casts each required view, assigns six fields, and installs
 * four listeners: selection and touch on the DDD spinner, touch on the number spinner and a
 * debounced click on the confirm button. Each view with a listener is kept in a field. unbind()
 * nulls the fields and removes those listeners, and a second call throws.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.ui.widget.MultiSelectionSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AttendanceNewRequestDefaultFragment_ViewBinding implements Unbinder {
  private AttendanceNewRequestDefaultFragment target;

  private View view2131296471;

  private View view2131296472;

  private View view2131296390;

  public AttendanceNewRequestDefaultFragment_ViewBinding(
      final AttendanceNewRequestDefaultFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source; the description string names the
    // field and methods in that error.
    view = Utils.findRequiredView(source, R.id.attendance_new_request_spn_ddd, "field 'mSpnDdd', method 'onDddSelected', and method 'onDddTouched'");
    target.mSpnDdd = Utils.castView(view, R.id.attendance_new_request_spn_ddd, "field 'mSpnDdd'", Spinner.class);
    view2131296471 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        // The position, not the row id, is passed because onDddSelected indexes the spinner's
        // adapter with it.
        target.onDddSelected(position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    // The fragment's return value is passed back, so its false lets the spinner handle the touch
    // normally.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touched, MotionEvent event) {
        return target.onDddTouched(event);
      }
    });
    // The number spinner gets only a touch listener here; its selection reaches the fragment
    // through the MultiSelectionListener set in loadPlans.
    view = Utils.findRequiredView(source, R.id.attendance_new_request_spn_number, "field 'mMspnNumber' and method 'onNumberTouched'");
    target.mMspnNumber = Utils.castView(view, R.id.attendance_new_request_spn_number, "field 'mMspnNumber'", MultiSelectionSpinner.class);
    view2131296472 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touched, MotionEvent event) {
        return target.onNumberTouched(event);
      }
    });
    // Views with no listener need no stored reference, since unbind has nothing to remove from
    // them.
    target.mMspnPeriods = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_mspn_periods, "field 'mMspnPeriods'", MultiSelectionSpinner.class);
    target.mEdtDescription = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_edt_description, "field 'mEdtDescription'", EditText.class);
    target.mEdtContactName = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_edt_contact_name, "field 'mEdtContactName'", EditText.class);
    target.mEdtContactPhone = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_edt_contact_phone, "field 'mEdtContactPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.attendance_new_request_btn_confirm, "method 'onConfirm'");
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    AttendanceNewRequestDefaultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpnDdd = null;
    target.mMspnNumber = null;
    target.mMspnPeriods = null;
    target.mEdtDescription = null;
    target.mEdtContactName = null;
    target.mEdtContactPhone = null;

    ((AdapterView<?>) view2131296471).setOnItemSelectedListener(null);
    view2131296471.setOnTouchListener(null);
    view2131296471 = null;
    view2131296472.setOnTouchListener(null);
    view2131296472 = null;
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
  }
}
