/*
 * Fills a header holder's title TextView from its row view and clears it on unbind. The title is
 * the only view of the product header row.
 */
package br.com.bellalio.minhaoiempresas.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DebitQueryAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private DebitQueryAdapter.HeaderViewHolder target;

  @UiThread
  public DebitQueryAdapter$HeaderViewHolder_ViewBinding(DebitQueryAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // The id comes from the item_purchase_product_header layout, which onCreateParentViewHolder
    // inflates for every group header.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.item_purchase_product_header_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebitQueryAdapter.HeaderViewHolder target = this.target;
    // Like the row binding, unbinding twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
