/*
 * Butter Knife binding for the cart list fragment. The constructor finds the recycler, both price
 * text views and the checkout button in the root view and assigns them to the fragment's fields.
 * It also attaches a debounced click listener that calls doCheckout. unbind reverses this by
 * nulling the fields and detaching the listener. Calling unbind a second time throws, because the
 * first call clears target.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.cart.list;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.ui.widget.RecyclerViewPowerful;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PurchaseShoppingCartListFragment_ViewBinding implements Unbinder {
    private PurchaseShoppingCartListFragment target;

    /**
     * The checkout button is kept here so unbind can remove its click listener.
     */
    private View view7f090324;

    public PurchaseShoppingCartListFragment_ViewBinding(final PurchaseShoppingCartListFragment target, View source) {
        this.target = target;

        View view;
        // Butter Knife's required lookups throw when a view id is not found, so a layout missing
        // any of these ids fails at bind time.
        target.mRvpMain = Utils.findRequiredViewAsType(source, R.id.purchase_shopping_cart_list_rvp_main, "field 'mRvpMain'", RecyclerViewPowerful.class);
        target.mTotalpriceStart = Utils.findRequiredViewAsType(source, R.id.purchase_shopping_cart_txt_product_price_start, "field 'mTotalpriceStart'", TextView.class);
        target.mTotalPriceEnd = Utils.findRequiredViewAsType(source, R.id.purchase_shopping_cart_txt_product_price_end, "field 'mTotalPriceEnd'", TextView.class);
        view = Utils.findRequiredView(source, R.id.telesales_shopping_cart_btn_checkout, "field 'mCheckoutBtn' and method 'doCheckout'");
        target.mCheckoutBtn = Utils.castView(view, R.id.telesales_shopping_cart_btn_checkout, "field 'mCheckoutBtn'", Button.class);
        view7f090324 = view;
        // The debouncing listener ignores a click that follows another too quickly, so a double
        // tap does not start two cart checks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.doCheckout();
            }
        });
    }

    @Override
    public void unbind() {
        PurchaseShoppingCartListFragment target = this.target;
        // target is nulled just below, so a second unbind reaches this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvpMain = null;
        target.mTotalpriceStart = null;
        target.mTotalPriceEnd = null;
        target.mCheckoutBtn = null;

        view7f090324.setOnClickListener(null);
        view7f090324 = null;
    }
}
