/*
 * Attaches the header holder's title view from the row view and detaches it again. The constructor
 * looks the view up by id, and unbind nulls the field and this binding's reference to its holder.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.list;

import android.view.View;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PurchaseProductListAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private PurchaseProductListAdapter.HeaderViewHolder target;

  public PurchaseProductListAdapter$HeaderViewHolder_ViewBinding(
      PurchaseProductListAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    // Fails if the id is missing or of another type; the description names the field in that
    // error.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.item_purchase_product_header_title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PurchaseProductListAdapter.HeaderViewHolder target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
