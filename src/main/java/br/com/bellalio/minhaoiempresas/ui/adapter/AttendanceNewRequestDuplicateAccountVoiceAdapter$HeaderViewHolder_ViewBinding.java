/*
 * Wires the group header's title field to the view with its id in the header row and nulls it on
 * unbind. Unbind throws IllegalStateException on a second call because the first call clears
 * target.
 */
package br.com.bellalio.minhaoiempresas.ui.adapter;

import android.view.View;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AttendanceNewRequestDuplicateAccountVoiceAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private AttendanceNewRequestDuplicateAccountVoiceAdapter.HeaderViewHolder target;

  public AttendanceNewRequestDuplicateAccountVoiceAdapter$HeaderViewHolder_ViewBinding(AttendanceNewRequestDuplicateAccountVoiceAdapter.HeaderViewHolder target,
                                                                                       View source) {
    this.target = target;

    // Throws if the header layout lacks this id or the view there is not a TextView.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.item_duplicate_account_voice_header_title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    AttendanceNewRequestDuplicateAccountVoiceAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
