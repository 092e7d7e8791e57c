/*
 * Finds the six views of a cart row (name, extra info, two price parts, recurrence and remove
 * icon) and stores them on an ItemViewHolder, then nulls them on unbind. Every view is required,
 * so a layout missing any id throws while the holder is being built. Unbind clears the target
 * before the fields, so calling it twice throws IllegalStateException.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.cart.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PurchaseShoppingCartAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private PurchaseShoppingCartAdapter.ItemViewHolder target;

  public PurchaseShoppingCartAdapter$ItemViewHolder_ViewBinding(PurchaseShoppingCartAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // The quoted field names only appear in the exception message when a view is missing or has
    // the wrong type.
    target.mProductName = Utils.findRequiredViewAsType(source, R.id.item_purchase_shopping_cart_txt_product_name, "field 'mProductName'", TextView.class);
    target.mProductExtraInfo = Utils.findRequiredViewAsType(source, R.id.item_purchase_shopping_cart_txt_product_extra_info, "field 'mProductExtraInfo'", TextView.class);
    target.mPriceStart = Utils.findRequiredViewAsType(source, R.id.item_purchase_shopping_cart_txt_product_price_start, "field 'mPriceStart'", TextView.class);
    target.mPriceEnd = Utils.findRequiredViewAsType(source, R.id.item_purchase_shopping_cart_txt_product_price_end, "field 'mPriceEnd'", TextView.class);
    target.mPriceRecurrence = Utils.findRequiredViewAsType(source, R.id.item_purchase_shopping_cart_txt_product_price_recurrence, "field 'mPriceRecurrence'", TextView.class);
    target.mRemoveButton = Utils.findRequiredViewAsType(source, R.id.item_purchase_shopping_cart_img_remove, "field 'mRemoveButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    PurchaseShoppingCartAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProductName = null;
    target.mProductExtraInfo = null;
    target.mPriceStart = null;
    target.mPriceEnd = null;
    target.mPriceRecurrence = null;
    target.mRemoveButton = null;
  }
}
