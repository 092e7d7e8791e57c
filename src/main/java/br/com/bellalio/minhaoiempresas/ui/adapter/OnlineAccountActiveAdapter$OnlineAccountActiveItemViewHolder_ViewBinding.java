/*
 * Looks up the thirteen views of an active online-account ticket row by id and stores each in the
 * matching field of the item holder, then nulls all of them on unbind. The constructor must run
 * with the inflated row as source before the adapter reads any of the holder's fields. Unbind may
 * run once: it drops the stored target, so a second call throws. Each lookup fails with an error
 * naming its field if the id is missing or the view has another type.
 */
package br.com.bellalio.minhaoiempresas.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OnlineAccountActiveAdapter$OnlineAccountActiveItemViewHolder_ViewBinding implements Unbinder {
  private OnlineAccountActiveAdapter.OnlineAccountActiveItemViewHolder target;

  @UiThread
  public OnlineAccountActiveAdapter$OnlineAccountActiveItemViewHolder_ViewBinding(
      OnlineAccountActiveAdapter.OnlineAccountActiveItemViewHolder target, View source) {
    this.target = target;

    // The clickable row container; the adapter attaches its row-tap listener here, not on the
    // holder's item view.
    target.mLayoutClickable = Utils.findRequiredViewAsType(source, R.id.item_online_account_active_layout_clickable, "field 'mLayoutClickable'", RelativeLayout.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.item_online_account_active_txt_title, "field 'mTxtTitle'", TextView.class);
    target.mTxtSubtitle = Utils.findRequiredViewAsType(source, R.id.item_online_account_active_txt_subtitle, "field 'mTxtSubtitle'", TextView.class);
    // Download panel, shown or hidden from the ticket's expanded flag on every bind.
    target.mLinearLayoutDownload = Utils.findRequiredViewAsType(source, R.id.item_online_account_active_layout_download, "field 'mLinearLayoutDownload'", LinearLayout.class);
    target.mTxtPhoneReference = Utils.findRequiredViewAsType(source, R.id.item_online_account_active_txt_phone_reference, "field 'mTxtPhoneReference'", TextView.class);
    // This panel and the progress, error and not-found views below are the four state views; the
    // adapter shows exactly one of them per bind.
    target.mLinearLayoutSuccess = Utils.findRequiredViewAsType(source, R.id.item_online_account_active_layout_success, "field 'mLinearLayoutSuccess'", LinearLayout.class);
    target.mBtnDownload = Utils.findRequiredViewAsType(source, R.id.item_online_account_active_btn_download, "field 'mBtnDownload'", Button.class);
    target.mBtnEmail = Utils.findRequiredViewAsType(source, R.id.item_online_account_active_btn_email, "field 'mBtnEmail'", Button.class);
    target.mProgressLoading = Utils.findRequiredViewAsType(source, R.id.item_online_account_active_progress_loading, "field 'mProgressLoading'", ProgressBar.class);
    target.mLinearLayoutError = Utils.findRequiredViewAsType(source, R.id.item_online_account_active_layout_error, "field 'mLinearLayoutError'", LinearLayout.class);
    target.mBtnError = Utils.findRequiredViewAsType(source, R.id.item_online_account_active_btn_error, "field 'mBtnError'", Button.class);
    target.mLinearLayoutErrorNotFound = Utils.findRequiredViewAsType(source, R.id.item_online_account_active_layout_error_not_found, "field 'mLinearLayoutErrorNotFound'", LinearLayout.class);
    target.mTxtErrorNotFound = Utils.findRequiredViewAsType(source, R.id.item_online_account_active_txt_error_not_found_message, "field 'mTxtErrorNotFound'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local first so its fields can still be cleared after the stored
    // reference is dropped.
    OnlineAccountActiveAdapter.OnlineAccountActiveItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the stored target here is what makes a second unbind throw instead of clearing
    // twice.
    this.target = null;

    target.mLayoutClickable = null;
    target.mTxtTitle = null;
    target.mTxtSubtitle = null;
    target.mLinearLayoutDownload = null;
    target.mTxtPhoneReference = null;
    target.mLinearLayoutSuccess = null;
    target.mBtnDownload = null;
    target.mBtnEmail = null;
    target.mProgressLoading = null;
    target.mLinearLayoutError = null;
    target.mBtnError = null;
    target.mLinearLayoutErrorNotFound = null;
    target.mTxtErrorNotFound = null;
  }
}
