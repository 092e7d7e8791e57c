/*
 * Connects NotificationListActivity's four annotated fields to views in the activity's window,
 * after BaseActivity_ViewBinding has bound the parent class fields. unbind clears those four
 * fields, throws on a second call and then lets the parent clear its own bindings. No click
 * listeners are attached, so nothing else needs removing.
 */
package br.com.bellalio.minhaoiempresas.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

public class NotificationListActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected and rejected.
   */
  private NotificationListActivity target;

  @UiThread
  public NotificationListActivity_ViewBinding(NotificationListActivity target) {
    // Searches from the window's decor view, so any view in the activity's layout can be bound.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationListActivity_ViewBinding(NotificationListActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if its id is missing or its view is of another type. The quoted text
    // names the field in that error.
    target.mRcvNotifications = Utils.findRequiredViewAsType(source, R.id.notification_list_rcv_notifications, "field 'mRcvNotifications'", RecyclerView.class);
    target.mContainerMain = Utils.findRequiredViewAsType(source, R.id.notification_list_container_main, "field 'mContainerMain'", LinearLayout.class);
    target.mContainerEmptyNotifications = Utils.findRequiredViewAsType(source, R.id.notification_list_container_empty_notifications, "field 'mContainerEmptyNotifications'", LinearLayout.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.notification_list_pdb_progress, "field 'mProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    NotificationListActivity target = this.target;
    // A second unbind throws IllegalStateException instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcvNotifications = null;
    target.mContainerMain = null;
    target.mContainerEmptyNotifications = null;
    target.mProgress = null;

    // The parent's bindings are cleared last, after this class's four fields are set to null.
    super.unbind();
  }
}
