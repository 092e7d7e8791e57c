/*
 * Connects PurchaseProductListFragment's bound fields and its click handler to views found under
 * the given root, failing if any of them is absent. The click listener is debounced and calls
 * changePostalCodeBtnPressed. unbind nulls the fields and detaches the listener, and a second
 * unbind throws IllegalStateException.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.list;

import android.view.View;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.ui.widget.RecyclerViewPowerful;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PurchaseProductListFragment_ViewBinding implements Unbinder {
  private PurchaseProductListFragment target;

  /**
   * Kept only so that unbind can remove the click listener from the button.
   */
  private View view2131296943;

  public PurchaseProductListFragment_ViewBinding(final PurchaseProductListFragment target, View source) {
    this.target = target;

    View view;
    target.mRcvProducts = Utils.findRequiredViewAsType(source, R.id.purchase_product_list_rcv_products, "field 'mRcvProducts'", RecyclerViewPowerful.class);
    target.mPostalCodeTextView = Utils.findRequiredViewAsType(source, R.id.purchase_product_list_postal_code_textview, "field 'mPostalCodeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.purchase_product_list_postal_code_button, "method 'changePostalCodeBtnPressed'");
    view2131296943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.changePostalCodeBtnPressed();
      }
    });
  }

  @Override
  public void unbind() {
    PurchaseProductListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes any repeated call hit the check above.
    this.target = null;

    target.mRcvProducts = null;
    target.mPostalCodeTextView = null;

    view2131296943.setOnClickListener(null);
    view2131296943 = null;
  }
}
