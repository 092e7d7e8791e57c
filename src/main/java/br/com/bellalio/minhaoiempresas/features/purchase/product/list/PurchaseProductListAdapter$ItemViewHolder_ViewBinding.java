/*
 * Attaches the product row's five views (image, name, price start, price end and recurrence) from
 * the row view by id and detaches them again. The constructor fills the holder's fields. unbind
 * clears them and this binding's reference to its holder, and a second call throws because that
 * reference is already null.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PurchaseProductListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private PurchaseProductListAdapter.ItemViewHolder target;

  public PurchaseProductListAdapter$ItemViewHolder_ViewBinding(
      PurchaseProductListAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the layout or has another view type; the
    // description string names the field in that error.
    target.mImageProduct = Utils.findRequiredViewAsType(source, R.id.item_purchase_product_img_product, "field 'mImageProduct'", ImageView.class);
    target.mProductName = Utils.findRequiredViewAsType(source, R.id.item_purchase_product_txt_product_name, "field 'mProductName'", TextView.class);
    target.mPriceStart = Utils.findRequiredViewAsType(source, R.id.item_purchase_product_txt_product_price_start, "field 'mPriceStart'", TextView.class);
    target.mPriceEnd = Utils.findRequiredViewAsType(source, R.id.item_purchase_product_txt_product_price_end, "field 'mPriceEnd'", TextView.class);
    target.mPriceRecurrence = Utils.findRequiredViewAsType(source, R.id.item_purchase_product_txt_product_price_recurrence, "field 'mPriceRecurrence'", TextView.class);
  }

  @Override
  public void unbind() {
    PurchaseProductListAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeated unbind hits the check above.
    this.target = null;

    target.mImageProduct = null;
    target.mProductName = null;
    target.mPriceStart = null;
    target.mPriceEnd = null;
    target.mPriceRecurrence = null;
  }
}
