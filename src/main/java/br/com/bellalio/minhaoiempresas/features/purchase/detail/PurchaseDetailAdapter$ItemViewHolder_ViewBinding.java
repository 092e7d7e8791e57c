/*
 * Connects an ItemViewHolder to its product row. The constructor looks up six TextViews by id and
 * assigns them to the holder's fields, and unbind sets them all back to null. Every lookup is
 * required, so a layout that lacks one of these ids, or has another view type there, fails when
 * the holder is built rather than later in onBindViewHolder.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.detail;

import android.view.View;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PurchaseDetailAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private PurchaseDetailAdapter.ItemViewHolder target;

  public PurchaseDetailAdapter$ItemViewHolder_ViewBinding(PurchaseDetailAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mProductName = Utils.findRequiredViewAsType(source, R.id.item_purchase_shopping_cart_txt_product_name, "field 'mProductName'", TextView.class);
    target.mProductExtraInfo = Utils.findRequiredViewAsType(source, R.id.item_purchase_shopping_cart_txt_product_extra_info, "field 'mProductExtraInfo'", TextView.class);
    target.mPriceStart = Utils.findRequiredViewAsType(source, R.id.item_purchase_shopping_cart_txt_product_price_start, "field 'mPriceStart'", TextView.class);
    target.mPriceEnd = Utils.findRequiredViewAsType(source, R.id.item_purchase_shopping_cart_txt_product_price_end, "field 'mPriceEnd'", TextView.class);
    target.mPriceRecurrence = Utils.findRequiredViewAsType(source, R.id.item_purchase_shopping_cart_txt_product_price_recurrence, "field 'mPriceRecurrence'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.item_purchase_shopping_cart_txt_status, "field 'mStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    PurchaseDetailAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind fail with the exception above
    // instead of touching the holder again.
    this.target = null;

    target.mProductName = null;
    target.mProductExtraInfo = null;
    target.mPriceStart = null;
    target.mPriceEnd = null;
    target.mPriceRecurrence = null;
    target.mStatus = null;
  }
}
