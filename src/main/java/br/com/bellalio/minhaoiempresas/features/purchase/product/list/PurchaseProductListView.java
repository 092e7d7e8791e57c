/*
 * Callbacks the presenter uses to drive the product list screen: deliver a loaded list with its
 * postal code, show the code, show a dialog message and open the postal-code dialog.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.list;

import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductCategoryList;
import br.com.bellalio.minhaoiempresas.mvp.view.MVPView;

public interface PurchaseProductListView extends MVPView {
    void loadPurchaseProducts(PurchaseProductCategoryList purchaseProductCategoryList, String postalCode);
    void setPostalCodeText(String postalCode);
    void showDialogMessage(String title, String message);
    void openPostalCodeChangeDialog();
}
