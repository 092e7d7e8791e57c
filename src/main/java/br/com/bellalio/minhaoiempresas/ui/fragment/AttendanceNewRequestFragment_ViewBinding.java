/*
 * Attaches AttendanceNewRequestFragment's views from an inflated source view and routes spinner
 * and header events to the fragment's methods. unbind reverses that work. The constructor looks up
 * each view through Utils, which throws when an id is absent or the view has the wrong type. It
 * writes the views into the fragment's fields and keeps every view that received a listener in its
 * own field. unbind later clears the fragment's fields and detaches those listeners. unbind may
 * run only once per binding, because a second call finds target null and throws.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AttendanceNewRequestFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind runs; null means the bindings have already been cleared.
   */
  private AttendanceNewRequestFragment target;

  /**
   * Each of these fields keeps a view that carries a listener, so unbind can still detach it after
   * the fragment's own fields are nulled.
   */
  private View view7f0900d9;

  private View view7f0900da;

  private View view7f0900ab;

  private View view7f0900ad;

  private View view7f0900ac;

  public AttendanceNewRequestFragment_ViewBinding(final AttendanceNewRequestFragment target,
      View source) {
    this.target = target;

    View view;
    target.mContainerHeader = Utils.findRequiredView(source, R.id.attendance_new_request_container_header, "field 'mContainerHeader'");
    target.mTxtHeaderInvoice = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_header_invoice, "field 'mTxtHeaderInvoice'", TextView.class);
    target.mTxtHeaderServices = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_header_services, "field 'mTxtHeaderServices'", TextView.class);
    target.mTxtHeaderRepair = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_header_repair, "field 'mTxtHeaderRepair'", TextView.class);
    // The description string names the field and both methods, so a missing-view error shows which
    // binding needed the view.
    view = Utils.findRequiredView(source, R.id.attendance_new_request_spn_products, "field 'mSpnProducts', method 'onProductSelected', and method 'onProductPressed'");
    target.mSpnProducts = Utils.castView(view, R.id.attendance_new_request_spn_products, "field 'mSpnProducts'", Spinner.class);
    view7f0900d9 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onProductSelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // Returning the fragment's boolean lets it consume the touch, and a listener that returns true
    // keeps the spinner's own touch handling from running.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onProductPressed(p1);
      }
    });
    // The second spinner is wired like the products spinner, with selection and touch going to the
    // type-request methods.
    view = Utils.findRequiredView(source, R.id.attendance_new_request_spn_types_requests, "field 'mSpnTypesRequest', method 'onTypeRequestSelected', and method 'onTypeRequestPressed'");
    target.mSpnTypesRequest = Utils.castView(view, R.id.attendance_new_request_spn_types_requests, "field 'mSpnTypesRequest'", Spinner.class);
    view7f0900da = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onTypeRequestSelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTypeRequestPressed(p1);
      }
    });
    // The content container is cast to FrameLayout, so a different view type under this id fails
    // at bind time.
    target.mContainerContent = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_container_content, "field 'mContainerContent'", FrameLayout.class);
    // The three header containers get click handlers but are not stored as fragment fields.
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables, so a
    // double tap selects a tab once.
    view = Utils.findRequiredView(source, R.id.attendance_new_request_container_header_invoice, "method 'onInvoiceSelected'");
    view7f0900ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInvoiceSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.attendance_new_request_container_header_services, "method 'onServicesSelected'");
    view7f0900ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onServicesSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.attendance_new_request_container_header_repair, "method 'onRepairSelected'");
    view7f0900ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepairSelected();
      }
    });
  }

  @Override
  public void unbind() {
    AttendanceNewRequestFragment target = this.target;
    // A second unbind fails fast instead of touching views that have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after the view hierarchy is gone.
    target.mContainerHeader = null;
    target.mTxtHeaderInvoice = null;
    target.mTxtHeaderServices = null;
    target.mTxtHeaderRepair = null;
    target.mSpnProducts = null;
    target.mSpnTypesRequest = null;
    target.mContainerContent = null;

    ((AdapterView<?>) view7f0900d9).setOnItemSelectedListener(null);
    view7f0900d9.setOnTouchListener(null);
    view7f0900d9 = null;
    ((AdapterView<?>) view7f0900da).setOnItemSelectedListener(null);
    view7f0900da.setOnTouchListener(null);
    view7f0900da = null;
    view7f0900ab.setOnClickListener(null);
    view7f0900ab = null;
    view7f0900ad.setOnClickListener(null);
    view7f0900ad = null;
    view7f0900ac.setOnClickListener(null);
    view7f0900ac = null;
  }
}
