/*
 * Looks up every view of a debit row in the row's root view and stores it into the matching field
 * of a DebitQueryItemViewHolder, then clears those fields again in unbind. The constructor does
 * all the lookups, so the holder's fields are usable only after it returns. unbind is the only
 * other entry point and may run once per instance.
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

public class DebitQueryAdapter$DebitQueryItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null and uses that to recognise a
   * second call.
   */
  private DebitQueryAdapter.DebitQueryItemViewHolder target;

  @UiThread
  public DebitQueryAdapter$DebitQueryItemViewHolder_ViewBinding(
      DebitQueryAdapter.DebitQueryItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from source or the view is not of the given
    // class, and the quoted field name goes into that error message. A layout change that drops or
    // retypes any of these ids therefore fails here, when the holder is created, rather than later
    // when the field is used.
    target.mLayoutClickable = Utils.findRequiredViewAsType(source, R.id.item_debit_query_layout_clickable, "field 'mLayoutClickable'", RelativeLayout.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.item_debit_query_txt_title, "field 'mTxtTitle'", TextView.class);
    target.mTxtSubtitle = Utils.findRequiredViewAsType(source, R.id.item_debit_query_txt_subtitle, "field 'mTxtSubtitle'", TextView.class);
    target.mLinearLayoutDownload = Utils.findRequiredViewAsType(source, R.id.item_debit_query_layout_download, "field 'mLinearLayoutDownload'", LinearLayout.class);
    target.mTxtOriginalValue = Utils.findRequiredViewAsType(source, R.id.item_debit_query_txt_original_value, "field 'mTxtOriginalValue'", TextView.class);
    target.mTxtReajustedValue = Utils.findRequiredViewAsType(source, R.id.item_debit_query_txt_reajusted_value, "field 'mTxtReajustedValue'", TextView.class);
    target.mLinearLayoutSuccess = Utils.findRequiredViewAsType(source, R.id.item_debit_query_layout_success, "field 'mLinearLayoutSuccess'", LinearLayout.class);
    target.mBtnDownload = Utils.findRequiredViewAsType(source, R.id.item_debit_query_btn_download, "field 'mBtnDownload'", Button.class);
    target.mBtnEmail = Utils.findRequiredViewAsType(source, R.id.item_debit_query_btn_email, "field 'mBtnEmail'", Button.class);
    // One progress bar and four panels are bound here; onBindChildViewHolder shows exactly one of
    // them per status, so all five ids must exist even for rows that never reach some states.
    target.mProgressLoading = Utils.findRequiredViewAsType(source, R.id.item_debit_query_progress_loading, "field 'mProgressLoading'", ProgressBar.class);
    target.mLinearLayoutErrorGeneric = Utils.findRequiredViewAsType(source, R.id.item_debit_query_layout_error_generic, "field 'mLinearLayoutErrorGeneric'", LinearLayout.class);
    target.mBtnErrorGeneric = Utils.findRequiredViewAsType(source, R.id.item_debit_query_error_generic_btn, "field 'mBtnErrorGeneric'", Button.class);
    target.mLinearLayoutErrorMissingIdentifier = Utils.findRequiredViewAsType(source, R.id.item_debit_query_layout_error_missing_identifier, "field 'mLinearLayoutErrorMissingIdentifier'", LinearLayout.class);
    target.mBtnErrorMissingIdentifier = Utils.findRequiredViewAsType(source, R.id.item_debit_query_error_missing_identifier_btn, "field 'mBtnErrorMissingIdentifier'", Button.class);
    target.mLinearLayoutErrorNotFound = Utils.findRequiredViewAsType(source, R.id.item_debit_query_layout_error_not_found, "field 'mLinearLayoutErrorNotFound'", LinearLayout.class);
    target.mTxtErrorNotFound = Utils.findRequiredViewAsType(source, R.id.item_debit_query_txt_error_not_found_message, "field 'mTxtErrorNotFound'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the views can still be
    // cleared after the binding has marked itself unbound.
    DebitQueryAdapter.DebitQueryItemViewHolder target = this.target;
    // A second unbind fails immediately instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field leaves the holder with no references to the row's views; code that
    // touches a holder field after unbind gets null.
    target.mLayoutClickable = null;
    target.mTxtTitle = null;
    target.mTxtSubtitle = null;
    target.mLinearLayoutDownload = null;
    target.mTxtOriginalValue = null;
    target.mTxtReajustedValue = null;
    target.mLinearLayoutSuccess = null;
    target.mBtnDownload = null;
    target.mBtnEmail = null;
    target.mProgressLoading = null;
    target.mLinearLayoutErrorGeneric = null;
    target.mBtnErrorGeneric = null;
    target.mLinearLayoutErrorMissingIdentifier = null;
    target.mBtnErrorMissingIdentifier = null;
    target.mLinearLayoutErrorNotFound = null;
    target.mTxtErrorNotFound = null;
  }
}
