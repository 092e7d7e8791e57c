/*
 * Wires the child row's view fields to the views with their ids in the inflated row, and clears
 * those fields again on unbind. The constructor must run before unbind. Unbind can run only once,
 * since a second call finds target null and throws.
 */
package br.com.bellalio.minhaoiempresas.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AttendanceNewRequestDuplicateAccountVoiceAdapter$AttendanceNewRequestDuplicateAccountItemViewHolder_ViewBinding implements Unbinder {
  private AttendanceNewRequestDuplicateAccountVoiceAdapter.AttendanceNewRequestDuplicateAccountItemViewHolder target;

  public AttendanceNewRequestDuplicateAccountVoiceAdapter$AttendanceNewRequestDuplicateAccountItemViewHolder_ViewBinding(AttendanceNewRequestDuplicateAccountVoiceAdapter.AttendanceNewRequestDuplicateAccountItemViewHolder target,
                                                                                                                         View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the row layout lacks this id
    // or the view is not of the given class, so a layout change shows up on the first bind of a
    // row.
    target.mLayoutClickable = Utils.findRequiredViewAsType(source, R.id.item_duplicate_account_voice_layout_clickable, "field 'mLayoutClickable'", RelativeLayout.class);
    target.mTxtType = Utils.findRequiredViewAsType(source, R.id.item_duplicate_account_voice_txt_type, "field 'mTxtType'", TextView.class);
    target.mTxtNumber = Utils.findRequiredViewAsType(source, R.id.item_duplicate_account_voice_txt_document_number, "field 'mTxtNumber'", TextView.class);
    target.mTxtAmount = Utils.findRequiredViewAsType(source, R.id.item_duplicate_account_voice_txt_amount, "field 'mTxtAmount'", TextView.class);
    target.mTxtDate = Utils.findRequiredViewAsType(source, R.id.item_duplicate_account_voice_txt_date, "field 'mTxtDate'", TextView.class);
  }

  @Override
  public void unbind() {
    AttendanceNewRequestDuplicateAccountVoiceAdapter.AttendanceNewRequestDuplicateAccountItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any later unbind throw rather than touch a
    // holder it no longer owns.
    this.target = null;

    target.mLayoutClickable = null;
    target.mTxtType = null;
    target.mTxtNumber = null;
    target.mTxtAmount = null;
    target.mTxtDate = null;
  }
}
