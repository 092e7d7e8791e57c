/*
 * Calls the presenter makes to show a cart, set the total as whole and decimal text, and toggle
 * checkout.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.cart.list;

import br.com.bellalio.minhaoiempresas.model.entities.PurchaseCart;
import br.com.bellalio.minhaoiempresas.mvp.view.MVPView;

public interface PurchaseShoppingCartListView extends MVPView {
    void loadCart(PurchaseCart cart);

    /**
     * decimals arrives with its comma, for example "1012" and ",50".
     */
    void setTotalPriceText(String entire, String decimals);

    void setCheckoutButtonEnabled(boolean value);
}
