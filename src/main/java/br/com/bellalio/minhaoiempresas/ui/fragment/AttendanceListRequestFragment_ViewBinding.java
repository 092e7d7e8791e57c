/*
 * Binds the request-list fragment's spinner, list and add button. The spinner gets an
 * item-selected listener that calls onStatusSelected and a touch listener that returns whatever
 * onStatusTouched returns. The add button calls newRequest through a debounced click listener.
 * unbind nulls both fields, removes the spinner's two listeners and the button's click listener,
 * and throws if called twice.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.ui.widget.RecyclerViewPowerful;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AttendanceListRequestFragment_ViewBinding implements Unbinder {
  private AttendanceListRequestFragment target;

  /**
   * References to the spinner and the add button, kept so unbind can remove their listeners.
   */
  private View view7f0900f3;

  private View view7f0900f1;

  public AttendanceListRequestFragment_ViewBinding(final AttendanceListRequestFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.base_list_spn_status_options, "field 'mSpnStatusOptions', method 'onStatusSelected', and method 'onStatusTouched'");
    target.mSpnStatusOptions = Utils.castView(view, R.id.base_list_spn_status_options, "field 'mSpnStatusOptions'", Spinner.class);
    // The cast to AdapterView is needed because setOnItemSelectedListener is declared there, not
    // on View.
    view7f0900f3 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onStatusSelected();
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // Returning onStatusTouched's result decides whether the touch is consumed. False lets the
        // spinner handle it as usual.
        return target.onStatusTouched(p1);
      }
    });
    target.mRcvRequests = Utils.findRequiredViewAsType(source, R.id.base_list_rcv_info, "field 'mRcvRequests'", RecyclerViewPowerful.class);
    view = Utils.findRequiredView(source, R.id.base_list_new, "method 'newRequest'");
    view7f0900f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newRequest();
      }
    });
  }

  @Override
  public void unbind() {
    AttendanceListRequestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpnStatusOptions = null;
    target.mRcvRequests = null;

    ((AdapterView<?>) view7f0900f3).setOnItemSelectedListener(null);
    view7f0900f3.setOnTouchListener(null);
    view7f0900f3 = null;
    view7f0900f1.setOnClickListener(null);
    view7f0900f1 = null;
  }
}
