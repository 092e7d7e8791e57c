/*
 * Connects PurchaseDetailFragment to its layout. The constructor finds the RecyclerViewPowerful by
 * id, failing if it is missing or of another type, and stores it in mRvpMain. unbind clears that
 * field and the target, and can run only once.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.detail;

import android.view.View;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.ui.widget.RecyclerViewPowerful;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PurchaseDetailFragment_ViewBinding implements Unbinder {
  private PurchaseDetailFragment target;

  public PurchaseDetailFragment_ViewBinding(PurchaseDetailFragment target, View source) {
    this.target = target;

    target.mRvpMain = Utils.findRequiredViewAsType(source, R.id.purchase_shopping_cart_list_rvp_main, "field 'mRvpMain'", RecyclerViewPowerful.class);
  }

  @Override
  public void unbind() {
    PurchaseDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvpMain = null;
  }
}
