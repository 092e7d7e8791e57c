/*
 * Wires the four views of a RequestDetailStatusAdapter.ViewHolder to their ids in an item view,
 * and releases them on unbind. The constructor fills the holder's fields. unbind nulls those
 * fields and the stored target, so each binding can be unbound once.
 */
package br.com.bellalio.minhaoiempresas.ui.adapter;

import android.view.View;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RequestDetailStatusAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RequestDetailStatusAdapter.ViewHolder target;

  public RequestDetailStatusAdapter$ViewHolder_ViewBinding(RequestDetailStatusAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup uses a required variant, which throws if the id is absent from the source view
    // and puts the quoted field name in the message.
    target.mLine = Utils.findRequiredView(source, R.id.attendance_detail_view_status_line, "field 'mLine'");
    target.mPosition = Utils.findRequiredViewAsType(source, R.id.attendance_detail_txt_status_position, "field 'mPosition'", TextView.class);
    target.mCreateDate = Utils.findRequiredViewAsType(source, R.id.attendance_detail_txt_status_create_date, "field 'mCreateDate'", TextView.class);
    target.mStatusValue = Utils.findRequiredViewAsType(source, R.id.attendance_detail_txt_status_value, "field 'mStatusValue'", TextView.class);
  }

  @Override
  public void unbind() {
    RequestDetailStatusAdapter.ViewHolder target = this.target;
    // A null target means unbind has already run, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLine = null;
    target.mPosition = null;
    target.mCreateDate = null;
    target.mStatusValue = null;
  }
}
