/*
 * Wires the header holder's title TextView to its id in the header layout when constructed, and
 * clears that reference on unbind, which may run only once because a second call finds the stored
 * target gone and throws.
 */
package br.com.bellalio.minhaoiempresas.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OnlineAccountActiveAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private OnlineAccountActiveAdapter.HeaderViewHolder target;

  @UiThread
  public OnlineAccountActiveAdapter$HeaderViewHolder_ViewBinding(
      OnlineAccountActiveAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    // The quoted field name goes into the error raised when the id is missing or the found view is
    // not a TextView.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.item_purchase_product_header_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineAccountActiveAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
