/*
 * Assigns the header title TextView from a row view to HeaderViewHolder.mTitle and nulls it on
 * unbind. The view is required, so a row without that id throws when the holder is created. A
 * second unbind throws IllegalStateException because the target is cleared on the first.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.cart.list;

import android.view.View;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PurchaseShoppingCartAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private PurchaseShoppingCartAdapter.HeaderViewHolder target;

  public PurchaseShoppingCartAdapter$HeaderViewHolder_ViewBinding(PurchaseShoppingCartAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.item_purchase_product_header_title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PurchaseShoppingCartAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
