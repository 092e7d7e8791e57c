/*
 * Connects a click-to-call fragment's fields and handlers to the views under a root view. The
 * constructor finds the number spinner and the card container, sends spinner selections to
 * onPlanSelected and container clicks to onClickToCall, and keeps each view that has a listener in
 * a field. unbind() later clears the fields and those listeners, and it can succeed only once,
 * because the first call leaves target null.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.cardview.widget.CardView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AttendanceNewRequestClickToCallFragment_ViewBinding implements Unbinder {
  private AttendanceNewRequestClickToCallFragment target;

  private View view2131296472;

  private View view2131296424;

  public AttendanceNewRequestClickToCallFragment_ViewBinding(
      final AttendanceNewRequestClickToCallFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.attendance_new_request_spn_number, "field 'mSpnNumber' and method 'onPlanSelected'");
    target.mSpnNumber = Utils.castView(view, R.id.attendance_new_request_spn_number, "field 'mSpnNumber'", Spinner.class);
    view2131296472 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        // The adapter's row id is passed, not the position, so the fragment gets whatever id its
        // spinner adapter reports for the chosen row.
        target.onPlanSelected(id);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    target.mCardContainer = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_click_to_call_card, "field 'mCardContainer'", CardView.class);
    view = Utils.findRequiredView(source, R.id.attendance_new_request_click_to_call_container, "method 'onClickToCall'");
    view2131296424 = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a burst of taps
    // reaches onClickToCall only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickToCall();
      }
    });
  }

  @Override
  public void unbind() {
    AttendanceNewRequestClickToCallFragment target = this.target;
    // A second unbind would otherwise call setOnClickListener on the already-nulled view fields;
    // the null target stops it here with a clear message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpnNumber = null;
    target.mCardContainer = null;

    ((AdapterView<?>) view2131296472).setOnItemSelectedListener(null);
    view2131296472 = null;
    view2131296424.setOnClickListener(null);
    view2131296424 = null;
  }
}
