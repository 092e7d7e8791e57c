/*
 * Connects PurchaseProductDetailFragment's annotated fields to views found under a root view and
 * sends clicks on the add button to addButtonPressed. unbind reverses both, and the binding can be
 * cleared only once.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.detail;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.ui.widget.ButtonAddCartLayout;
import br.com.bellalio.minhaoiempresas.ui.widget.RecyclerViewPowerful;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the fragment until unbind, which clears the reference.
 */
public class PurchaseProductDetailFragment_ViewBinding implements Unbinder {
  private PurchaseProductDetailFragment target;

  /**
   * Keeps the add button so unbind can detach its click listener.
   */
  private View view7f090320;

  public PurchaseProductDetailFragment_ViewBinding(final PurchaseProductDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent or the view has another type.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.item_purchase_product_txt_product_name, "field 'mTitleTextView'", TextView.class);
    target.mSubtitleTextView = Utils.findRequiredViewAsType(source, R.id.purchase_product_detail_textview_subtitle, "field 'mSubtitleTextView'", TextView.class);
    target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.purchase_product_detail_textview_desc, "field 'mDescriptionTextView'", TextView.class);
    target.mProductPriceStart = Utils.findRequiredViewAsType(source, R.id.item_purchase_product_txt_product_price_start, "field 'mProductPriceStart'", TextView.class);
    target.mProductPriceEnd = Utils.findRequiredViewAsType(source, R.id.item_purchase_product_txt_product_price_end, "field 'mProductPriceEnd'", TextView.class);
    target.mProductPriceRecurrence = Utils.findRequiredViewAsType(source, R.id.item_purchase_product_txt_product_price_recurrence, "field 'mProductPriceRecurrence'", TextView.class);
    target.mRcvProductInfo = Utils.findRequiredViewAsType(source, R.id.purchase_product_detail_rcv_info, "field 'mRcvProductInfo'", RecyclerViewPowerful.class);
    // A single lookup serves both the mAddButton field and the click binding.
    view = Utils.findRequiredView(source, R.id.telesales_product_detail_add_button, "field 'mAddButton' and method 'addButtonPressed'");
    target.mAddButton = Utils.castView(view, R.id.telesales_product_detail_add_button, "field 'mAddButton'", Button.class);
    view7f090320 = view;
    // A debouncing listener ignores extra clicks arriving in quick succession, so one tap triggers
    // one addButtonPressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addButtonPressed();
      }
    });
    target.mButtonAddCart = Utils.findRequiredViewAsType(source, R.id.telesales_product_detail_quantity_selector, "field 'mButtonAddCart'", ButtonAddCartLayout.class);
    target.mFooterCartAddLayout = Utils.findRequiredViewAsType(source, R.id.telesales_product_detail_container_footer, "field 'mFooterCartAddLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PurchaseProductDetailFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, fragment methods that touch these views would hit null fields.
    target.mTitleTextView = null;
    target.mSubtitleTextView = null;
    target.mDescriptionTextView = null;
    target.mProductPriceStart = null;
    target.mProductPriceEnd = null;
    target.mProductPriceRecurrence = null;
    target.mRcvProductInfo = null;
    target.mAddButton = null;
    target.mButtonAddCart = null;
    target.mFooterCartAddLayout = null;

    // Detaching the listener stops the button from holding a path back to the fragment.
    view7f090320.setOnClickListener(null);
    view7f090320 = null;
  }
}
