/*
 * Connects a request row holder's six views to their ids in the attendance request layout and
 * clears them on unbind, which may run only once. The pending marker is bound as a plain View, the
 * other five as TextViews; a missing id or wrong view type raises an error naming the field.
 */
package br.com.bellalio.minhaoiempresas.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RequestAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RequestAdapter.ViewHolder target;

  @UiThread
  public RequestAdapter$ViewHolder_ViewBinding(RequestAdapter.ViewHolder target, View source) {
    this.target = target;

    // No cast here: the pending marker is only shown or hidden, so any view type fits.
    target.mPending = Utils.findRequiredView(source, R.id.item_attendance_request_view_pending, "field 'mPending'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.item_attendance_request_txt_title, "field 'mTitle'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.item_attendance_request_txt_date, "field 'mDate'", TextView.class);
    target.mCustomerPhone = Utils.findRequiredViewAsType(source, R.id.item_attendance_request_txt_customer_phone, "field 'mCustomerPhone'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.item_attendance_request_txt_status, "field 'mStatus'", TextView.class);
    target.mCustomerName = Utils.findRequiredViewAsType(source, R.id.item_attendance_request_txt_customer_name, "field 'mCustomerName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RequestAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already dropped and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPending = null;
    target.mTitle = null;
    target.mDate = null;
    target.mCustomerPhone = null;
    target.mStatus = null;
    target.mCustomerName = null;
  }
}
