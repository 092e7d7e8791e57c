/*
 * Connects AttendanceNewRequestRepairTecnicoVirtualFragment to its layout. The DDD and number
 * spinners are stored in fields and report selected positions to onDddSelected and
 * onNumberSelected. The confirm layout is stored, and the continue button calls onContinue. unbind
 * nulls the fields and detaches every listener it attached, and throws if it is called again.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AttendanceNewRequestRepairTecnicoVirtualFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private AttendanceNewRequestRepairTecnicoVirtualFragment target;

  /**
   * Views with listeners are kept here so unbind can detach them.
   */
  private View view7f0900d2;

  private View view7f0900d3;

  private View view7f0900cf;

  public AttendanceNewRequestRepairTecnicoVirtualFragment_ViewBinding(
      final AttendanceNewRequestRepairTecnicoVirtualFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.attendance_new_request_repair_tecnico_virtual_spn_ddd, "field 'mSpnDdd' and method 'onDddSelected'");
    target.mSpnDdd = Utils.castView(view, R.id.attendance_new_request_repair_tecnico_virtual_spn_ddd, "field 'mSpnDdd'", Spinner.class);
    view7f0900d2 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onDddSelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.attendance_new_request_repair_tecnico_virtual_spn_number, "field 'mSpnNumber' and method 'onNumberSelected'");
    target.mSpnNumber = Utils.castView(view, R.id.attendance_new_request_repair_tecnico_virtual_spn_number, "field 'mSpnNumber'", Spinner.class);
    view7f0900d3 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onNumberSelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // The confirm layout has no listener, so only the fragment's field refers to it.
    target.confirmLayout = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_repair_tecnico_virtual_confirm_layout, "field 'confirmLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.attendance_new_request_repair_tecnico_virtual_btn_continue, "method 'onContinue'");
    view7f0900cf = view;
    // The debouncing listener drops rapid repeat taps on continue until it re-enables.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinue();
      }
    });
  }

  @Override
  public void unbind() {
    AttendanceNewRequestRepairTecnicoVirtualFragment target = this.target;
    // Calling unbind twice throws instead of dereferencing views that have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpnDdd = null;
    target.mSpnNumber = null;
    target.confirmLayout = null;

    ((AdapterView<?>) view7f0900d2).setOnItemSelectedListener(null);
    view7f0900d2 = null;
    ((AdapterView<?>) view7f0900d3).setOnItemSelectedListener(null);
    view7f0900d3 = null;
    view7f0900cf.setOnClickListener(null);
    view7f0900cf = null;
  }
}
