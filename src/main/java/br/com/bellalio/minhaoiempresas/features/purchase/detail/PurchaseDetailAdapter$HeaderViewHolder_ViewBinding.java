/*
 * Connects a HeaderViewHolder to its header row. The constructor finds the title TextView by id
 * and stores it in mTitle. unbind clears that field and the held target, so it can run only once.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.detail;

import android.view.View;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PurchaseDetailAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private PurchaseDetailAdapter.HeaderViewHolder target;

  public PurchaseDetailAdapter$HeaderViewHolder_ViewBinding(PurchaseDetailAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.item_purchase_product_header_title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PurchaseDetailAdapter.HeaderViewHolder target = this.target;
    // A second unbind finds the target already cleared and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
