/*
 * Connects the fragment's WebView and loading panel fields to views in the inflated layout, and
 * clears them again on unbind.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AttendanceNewRequestWebViewFragment_ViewBinding implements Unbinder {
  private AttendanceNewRequestWebViewFragment target;

  @UiThread
  public AttendanceNewRequestWebViewFragment_ViewBinding(AttendanceNewRequestWebViewFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has the wrong type, naming
    // the quoted field in the message.
    target.mWbvContent = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_web_view_wbv_content, "field 'mWbvContent'", WebView.class);
    target.mContainerLoading = Utils.findRequiredViewAsType(source, R.id.attendance_new_request_web_view_container_loading, "field 'mContainerLoading'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AttendanceNewRequestWebViewFragment target = this.target;
    // Unbinding a second time throws instead of doing nothing, so each binding may be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWbvContent = null;
    target.mContainerLoading = null;
  }
}
